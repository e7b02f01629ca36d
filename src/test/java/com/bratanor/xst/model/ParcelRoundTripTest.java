/*
 * Fills each listed Parcelable class by reflection, writes it to a Parcel, reads it back, and
 * compares the two copies field by field. Every mismatch goes into one list, so a single run
 * reports every lost field and not just the first. All generated values draw on one running
 * counter, so no two fields hold the same value; a writeToParcel that swaps two fields of the same
 * type shows up as a mismatch. Nested models and one-item lists are filled up to depth 3. compare
 * walks the same structure and skips the names in NOT_PASSED_ON.
 */
package com.bratanor.xst.model;

import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.model.request.AskQuestionRequest;
import com.bratanor.xst.model.request.ChangeChildPswRequest;
import com.bratanor.xst.model.request.ChangePhoneRequest;
import com.bratanor.xst.model.request.ChangePswRequest;
import com.bratanor.xst.model.request.CoverRequest;
import com.bratanor.xst.model.request.DraftDetailsRequest;
import com.bratanor.xst.model.request.GetHomepageActivityListRequest;
import com.bratanor.xst.model.request.GetNewPhoneCodeRequest;
import com.bratanor.xst.model.request.GetPhoneCodeRequest;
import com.bratanor.xst.model.request.GetUserInfoRequest;
import com.bratanor.xst.model.request.MicroLessonCollectRequest;
import com.bratanor.xst.model.request.MicroLessonDetailRequest;
import com.bratanor.xst.model.request.MicroLessonDynamicDelRequest;
import com.bratanor.xst.model.request.MicroLessonGrandSublistRequest;
import com.bratanor.xst.model.request.MicroLessonIndexRequest;
import com.bratanor.xst.model.request.MicroLessonPayRequest;
import com.bratanor.xst.model.request.MicroLessonPulishRequest;
import com.bratanor.xst.model.request.MicroLessonRankingListRequest;
import com.bratanor.xst.model.request.MicroLessonResponseRequest;
import com.bratanor.xst.model.request.MicroLessonRoomListRequest;
import com.bratanor.xst.model.request.MicroLessonShareDataRequest;
import com.bratanor.xst.model.request.MicroLessonUnPublishRequest;
import com.bratanor.xst.model.request.MicroLessonWatchAndPayRequest;
import com.bratanor.xst.model.request.MicroLessonWatchRequest;
import com.bratanor.xst.model.request.MicrolessonDetialRoomTaRequest;
import com.bratanor.xst.model.request.PointRequest;
import com.bratanor.xst.model.request.PushRecDataRequest;
import com.bratanor.xst.model.request.QuestionReplayRequest;
import com.bratanor.xst.model.request.ShowQrRequest;
import com.bratanor.xst.model.request.StatisticsRequest;
import com.bratanor.xst.model.request.SystemTimeRequest;
import com.bratanor.xst.model.submitjob.PublishMienJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every model and request that a screen, loader or service hands on through an Intent or Bundle comes back
 * from a Parcel with each field it holds: writeToParcel and the Parcel constructor agree field for field.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    /**
     * Every entry is cast to Parcelable when written, so each class listed must implement it.
     * Listing a class puts all of its instance fields under the check, including fields inherited
     * from com.bratanor superclasses.
     */
    private static final Class<?>[] PASSED_ON = {
            AsessTeacherVo.class, AspectDetailsVo.class, AssessDetailNoCommentVo.class, AssessDetailVo.class,
            AssessDetialMyCommentVo.class, AssessListVo.class, AssessNodeVo.class, ChangeParentMeetingBean.class,
            ChatInfo.class, ChildInfoVo.class, Class1Vo.class, ClsLiveTchParVo.class,
            ClsReplayVo.class, CommentedDetailVo.class, CreateAssessClassVo.class, CreateAssessTimeVo.class,
            CreateAssessVo.class, CreateMienLiveVo.class, EditAssessRespVo.class, FileInfo.class, GetLearnBeanVo.class,
            GradeVo.class, HelpCenterModuleVo.class, HelpCenterQuesVo.class, LiveUrlBean.class, LocalFileUrl.class,
            MicroLessonCuttingVo.class, MicroLessonDetailConnVo.class, MicroLessonDetailVo.class,
            MicroLessonSearchVo.SubjectBean.class, MienCategoryTagVo.class, MienInfoVo.class, MyWalletBankVo.class, NvrInfoVo.class,
            ObjectiveAspectsVo.class, PublishMienJob.class, PublishMienVo.class, SearchTeacherVo.class,
            SubjectiveAspectsVo.class, UserInfoVo.class,
            AskQuestionRequest.class, ChangeChildPswRequest.class, ChangePhoneRequest.class, ChangePswRequest.class,
            CoverRequest.class, DraftDetailsRequest.class, GetHomepageActivityListRequest.class,
            GetNewPhoneCodeRequest.class, GetPhoneCodeRequest.class, GetUserInfoRequest.class,
            MicroLessonCollectRequest.class, MicroLessonDetailRequest.class, MicroLessonDynamicDelRequest.class,
            MicroLessonGrandSublistRequest.class, MicroLessonIndexRequest.class, MicroLessonPayRequest.class,
            MicroLessonPulishRequest.class, MicroLessonRankingListRequest.class, MicroLessonResponseRequest.class,
            MicroLessonRoomListRequest.class, MicroLessonShareDataRequest.class, MicroLessonUnPublishRequest.class,
            MicroLessonWatchAndPayRequest.class, MicroLessonWatchRequest.class, MicrolessonDetialRoomTaRequest.class,
            PointRequest.class, PushRecDataRequest.class, QuestionReplayRequest.class, ShowQrRequest.class,
            StatisticsRequest.class, SystemTimeRequest.class,
    };

    /**
     * Fields that stay on this side on purpose: the live IM message and its notice text, and LiveVo's server data.
     */
    private static final Set<String> NOT_PASSED_ON = new HashSet<>(Arrays.asList(
            "ChatInfo.mNoticeCnt", "ChatInfo.mMessage",
            "LiveVo.mStrServiceTime", "LiveVo.mServiceTime", "LiveVo.mStrNextStartTime", "LiveVo.mNextStartTime",
            "LiveVo.mStrWatchTimeList", "LiveVo.mWatchTimeList", "LiveVo.mLiveInfo", "LiveVo.mType", "LiveVo.mSpeak"));

    /**
     * Counter behind every generated value. Each valueFor call takes the next number, even for
     * types that get no value, so values stay distinct across fields, nesting levels and classes.
     */
    private int mSeq;

    @Test
    public void everyFieldComesBackFromAParcel() throws Exception {
        List<String> lost = new ArrayList<>();
        for (Class<?> type : PASSED_ON) {
            Object sent = filled(type, 0);
            Parcel parcel = Parcel.obtain();
            // writeParcelable records the class name ahead of the object's own data, which lets
            // readParcelable find the class's CREATOR.
            parcel.writeParcelable((Parcelable) sent, 0);
            // Rewinds to the start; without this, reading would begin after the data just written.
            parcel.setDataPosition(0);
            Object received = parcel.readParcelable(type.getClassLoader());
            // No bytes left over means the Parcel constructor read exactly as much as
            // writeToParcel wrote. A reader that skips a trailing field leaves data behind.
            assertTrue(type.getSimpleName() + " left unread data", parcel.dataAvail() == 0);
            parcel.recycle();
            // Mismatches are collected rather than asserted here, so the remaining classes are
            // still checked.
            compare(sent, received, type.getSimpleName(), lost);
        }
        assertTrue("fields lost on the way: " + lost, lost.isEmpty());
    }

    /** An instance with a distinct value in every field the code can fill. */
    private Object filled(Class<?> type, int depth) throws Exception {
        // Fields that get no generated value keep whatever the constructor, or the zeroed
        // allocation, gave them.
        Object o = newInstance(type);
        for (Field f : fields(type)) {
            Object value = valueFor(f.getType(), f.getGenericType(), depth);
            if (value != null) {
                f.set(o, value);
            }
        }
        return o;
    }

    private Object valueFor(Class<?> t, Type generic, int depth) throws Exception {
        // The number is taken before the type is known, so types that get null still advance the
        // counter.
        int n = ++mSeq;
        if (t == String.class) {
            return "v" + n;
        } else if (t == int.class || t == Integer.class) {
            return n;
        } else if (t == long.class || t == Long.class) {
            return 1000L * n;
        } else if (t == boolean.class || t == Boolean.class) {
            // Booleans alternate with the counter: an odd n gives true and an even n gives false,
            // so n=5 and n=6 give two different values.
            return n % 2 == 1;
        } else if (t == double.class || t == Double.class) {
            return n + 0.5;
        } else if (t == float.class || t == Float.class) {
            return n + 0.25f;
        } else if (t == Date.class) {
            return new Date(100000L * n);
        } else if (t.isEnum()) {
            Object[] all = t.getEnumConstants();
            // Picks a constant by n modulo the number of constants; for example, n=7 with three
            // constants picks index 1.
            return all[n % all.length];
        } else if (t == String[].class) {
            return new String[]{"a" + n, "b" + n};
        } else if (List.class.isAssignableFrom(t) && generic instanceof ParameterizedType) {
            // The element type comes from the field's generic signature. Raw lists, and arguments
            // that are not plain classes such as wildcards, end up null.
            Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
            // The depth limit stops the recursion for models that contain themselves or each
            // other.
            if (arg instanceof Class && depth < 3) {
                Object item = valueFor((Class<?>) arg, arg, depth + 1);
                if (item != null) {
                    List<Object> list = new ArrayList<>();
                    list.add(item);
                    return list;
                }
            }
            return null;
        } else if (isModel(t) && !t.isInterface() && !Modifier.isAbstract(t.getModifiers()) && depth < 3) {
            return filled(t, depth + 1);
        }
        return null;
    }

    /**
     * Records a readable path for each difference, such as "ClsReplayVo.mList[0].mId". Both values
     * null counts as equal; only one of them null is a loss.
     */
    private static void compare(Object sent, Object received, String path, List<String> lost) throws Exception {
        if (sent == null || received == null) {
            if (sent != received) {
                lost.add(path + " (" + sent + " -> " + received + ")");
            }
            return;
        }
        // Values that are not models are compared as follows: lists by size and then item by item,
        // arrays with Arrays.equals over Object[] (String[] is the only array valueFor makes), and
        // anything else with equals.
        if (!isModel(sent.getClass())) {
            if (sent instanceof List && received instanceof List) {
                List<?> a = (List<?>) sent;
                List<?> b = (List<?>) received;
                if (a.size() != b.size()) {
                    lost.add(path + " (size " + a.size() + " -> " + b.size() + ")");
                    return;
                }
                for (int i = 0; i < a.size(); i++) {
                    compare(a.get(i), b.get(i), path + "[" + i + "]", lost);
                }
            } else if (!(sent.getClass().isArray() ? Arrays.equals((Object[]) sent, (Object[]) received) : sent.equals(received))) {
                lost.add(path + " (" + sent + " -> " + received + ")");
            }
            return;
        }
        for (Field f : fields(sent.getClass())) {
            // Exclusion keys use the declaring class's simple name, so an inherited field is
            // listed under the class that declares it, not the subclass.
            String name = f.getDeclaringClass().getSimpleName() + "." + f.getName();
            if (!NOT_PASSED_ON.contains(name)) {
                compare(f.get(sent), f.get(received), path + "." + f.getName(), lost);
            }
        }
    }

    private static boolean isModel(Class<?> t) {
        // A model must both sit under the com.bratanor package prefix and implement Parcelable;
        // both compare and valueFor recurse only into these.
        return t.getName().startsWith("com.bratanor.") && Parcelable.class.isAssignableFrom(t);
    }

    /** The instance fields of the class and its model superclasses. */
    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        // The walk up the superclasses stops at the first class outside com.bratanor, so framework
        // and Object fields are never read or set.
        for (Class<?> c = type; c != null && c.getName().startsWith("com.bratanor."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Synthetic fields, such as an inner class's reference to its outer instance, and
                // static fields are not part of the parcelled state.
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * Uses a no-argument constructor of any visibility if one exists. Otherwise it calls
     * sun.misc.Unsafe.allocateInstance, which creates the object without running any constructor,
     * so every field starts at zero or null.
     */
    private static Object newInstance(Class<?> type) throws Exception {
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (c.getParameterTypes().length == 0) {
                c.setAccessible(true);
                return c.newInstance();
            }
        }
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object u = unsafe.get(null);
        return u.getClass().getMethod("allocateInstance", Class.class).invoke(u, type);
    }
}
