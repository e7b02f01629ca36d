/*
 * Builds the RxJava streams for the ranking screen. createRankObservable sends one retrying
 * request for page 1, size 3, of the current school's ranking. createHotObservable runs three
 * hot-lesson requests with ids 0, 1 and 2 through createObservable and re-emits each result
 * through flatMap. Each of those requests catches its own exception and yields null instead of
 * raising an error.
 */
package com.bratanor.xst.helper;

import com.bratanor.util.StaticValue;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.HotMicroLessonRespVo;
import com.bratanor.xst.model.MicroLessonRankingListVo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 排行榜辅助类
 */
public class MicroLessonRankHelper extends BaseHttpHelper {
    /**
     * 获取微课排行榜前三名
     */
    public static Observable<MicroLessonRankingListVo> createRankObservable() {

        Map<String, String> reqParams = new HashMap<>();
        // The school id is read from the user singleton when the observable is created, not when
        // it is subscribed.
        reqParams.put("schId", CurrUserData.getInstance().getSchId());
        reqParams.put("pageIndex", "1");
        reqParams.put("pageSize", "3");

        return createDataObservableWithRetry(reqParams, StaticValue.MICROLESSON_RANKING_TOP_THREE, MicroLessonRankingListVo.class);
    }

    /**
     * 获取热播微课,三个请求合并为一个流
     */

    public static Observable<HotMicroLessonRespVo> createHotObservable() {
        // flatMap wraps each response in a one-item observable that emits it and completes, so
        // downstream receives the same responses, nulls included.
        return createObservable(new HotMicroLessonRequestConfig(0), new HotMicroLessonRequestConfig(1),
                new HotMicroLessonRequestConfig(2)).flatMap(new Func1<HotMicroLessonRespVo, Observable<HotMicroLessonRespVo>>() {
            @Override
            public Observable<HotMicroLessonRespVo> call(final HotMicroLessonRespVo vo) {
                return Observable.create(new Observable.OnSubscribe<HotMicroLessonRespVo>() {
                    @Override
                    public void call(Subscriber<? super HotMicroLessonRespVo> subscriber) {
                        subscriber.onNext(vo);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * FOR 热播微课
     */
    private static class HotMicroLessonRequestConfig extends HttpDataRetryRequestConfig<HotMicroLessonRespVo> {
        /**
         * requestId is the only difference between the three requests; the params map is null and
         * the endpoint and result class are shared.
         */
        protected HotMicroLessonRequestConfig(int requestId) {
            super(null, StaticValue.HOT_MICRO_LESSON, HotMicroLessonRespVo.class, requestId);
        }

        @Override
        public HotMicroLessonRespVo doAction() {
            // Any exception from the base request is swallowed and null is returned, so
            // subscribers of createHotObservable can receive null responses.
            try {
                return super.doAction();
            } catch (Exception e) {
                //忽略失败
            }
            return null;
        }
    }


}
