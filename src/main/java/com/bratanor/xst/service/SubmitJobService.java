/*
 * Runs media-post publishing jobs in the background as a started service. Each start intent
 * carries a Parcelable job. A PublishMienJob gets the startId as its id, is added to mJobList, and
 * has its files uploaded before the post is published: a video job uploads its first attachment
 * through MNUploadHelper, and a picture job uploads each attachment in turn through OSSHelper
 * before MienHelper publishes. Start, progress, success and failure are sent as ordered
 * ACTION_SUBMIT_JOB broadcasts that SubmitJobReceiver subclasses decode. The service stops itself
 * once the job list is empty after a job succeeds or fails.
 */
package com.bratanor.xst.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

import com.bratanor.util.L;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MNUploadHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.helper.OSSHelper;
import com.bratanor.xst.model.PublishMienVo;
import com.bratanor.xst.model.submitjob.PublishMienJob;

import java.util.ArrayList;
import java.util.List;

public class SubmitJobService extends Service {
    private static final String TAG = SubmitJobService.class.getSimpleName();

    public static final String EXTRA_JOB = "ej";

    public static final String ACTION_SUBMIT_JOB = "intent.action.SUBMIT_JOB";
    /**
     * Extra keys on the job broadcast. The receiver checks them in the order start, success, fail,
     * and treats anything else as progress.
     */
    public static final String ACTION_EXTRA_START = "aest";
    public static final String ACTION_EXTRA_SUCC = "aesu";
    public static final String ACTION_EXTRA_PROGRESS = "aep";
    public static final String ACTION_EXTRA_ID = "aei";
    public static final String ACTION_EXTRA_FAIL = "aef";

    /**
     * Jobs still running. A job is removed only when it succeeds or fails, and an empty list lets
     * the service stop.
     */
    private List<Object> mJobList = new ArrayList<>();
    /**
     * 0 means no job owns the progress broadcasts. startId is never 0, so a real job id cannot
     * collide with it. Only the owning job's progress is broadcast; every job's start, success
     * and failure are. The owner releases the slot by resetting it to 0.
     */
    private int mCurrJobId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i(TAG, "onStartCommand()...");
        // The service can be started again with a null intent after being killed, which the
        // default onStartCommand result allows; such starts carry no job and are skipped.
        if (intent != null) {
            Parcelable job = intent.getParcelableExtra(EXTRA_JOB);
            if (job != null) {
                // startId is unique among this service's starts and is never 0, which is why it
                // can serve as the job id.
                handleJob(startId, job);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        MNUploadHelper.unregister();
        super.onDestroy();
        L.i(TAG, "onDestroy()...");
    }

    private void handleJob(int jobId, Object job) {
        // Parcelables of any other type are ignored and never added to mJobList.
        if (job instanceof PublishMienJob) {
            PublishMienJob publishActivityJob = (PublishMienJob) job;
            publishActivityJob.mId = jobId;
            mJobList.add(job);
            handlePublishActivityJob(publishActivityJob);
        }
    }

    private void checkNeedStop() {
        if (mJobList.isEmpty()) {
            // Runs only when no job remains, so a job that finishes while another is still running
            // does not stop the service.
            this.stopSelf();
        }
    }

    private void handlePublishActivityJob(final PublishMienJob job) {
        final SubmitJobCallback jobCallback = getJobCallback(job);
        // A video job uses only attachment 0, so its attachment list must not be empty.
        if (job.mVid) {
            MNUploadHelper.FileBean fileBean = new MNUploadHelper.FileBean();
            fileBean.folderName = ConstData.MN_VID_FOLDER_NAME;
            fileBean.path = job.mAttachmentList.get(0).mPath;
            MNUploadHelper.Callback uploadCallback = new MNUploadHelper.Callback() {
                @Override
                public void onSuccess(String bacId, String url, String previewUrl) {
                    job.mAttachmentList.get(0).mPreviewUrl = previewUrl;
                    job.mAttachmentList.get(0).mUrl = url;
                    job.mAttachmentList.get(0).mBacId = bacId;
                    publishActivity(job, jobCallback);
                }

                @Override
                public void onError(String aliResultCode, String aliResultMsg) {
                    // The failure text uses at most the first 10 characters of the content; for
                    // example, "Hello world!" becomes "[Hello worl]发布失败".
                    String msg = "[" + (job.mContent.length() > 10 ? job.mContent.substring(0, 10) : job.mContent) + "]发布失败";
                    jobCallback.onError(msg);
                }

                @Override
                public void onUploading(double progress) {
                    jobCallback.onUploading(progress);
                }
            };
            // Takes the progress slot if it is free before the start broadcast, so the first job
            // to start owns the progress broadcasts.
            if (mCurrJobId == 0) {
                mCurrJobId = job.mId;
            }
            // An ordered broadcast with no permission: receivers get it one at a time in priority
            // order.
            sendOrderedBroadcast(new Intent(ACTION_SUBMIT_JOB)
                            .putExtra(ACTION_EXTRA_ID, job.mId)
                            .putExtra(ACTION_EXTRA_START, true),
                    null);
            MNUploadHelper.uploadVid(fileBean, uploadCallback);
        } else {
            if (mCurrJobId == 0) {
                mCurrJobId = job.mId;
            }
            sendOrderedBroadcast(new Intent(ACTION_SUBMIT_JOB)
                            .putExtra(ACTION_EXTRA_ID, job.mId)
                            .putExtra(ACTION_EXTRA_START, true),
                    null);
            // Picture uploads start at index 0 and go through the attachments in order, so the
            // list must hold at least one entry.
            uploadPic(job, 0, jobCallback);
        }
    }

    private SubmitJobCallback getJobCallback(final PublishMienJob job) {
        SubmitJobCallback jobCallback = new SubmitJobCallback() {

            @Override
            public void onSuccess(PublishMienJob job) {
                if (mCurrJobId == 0) {
                    mCurrJobId = job.mId;
                }
                // Every job's end is reported, as its start was. Only the slot's owner frees it.
                Intent intent = new Intent(ACTION_SUBMIT_JOB)
                        .putExtra(ACTION_EXTRA_ID, job.mId)
                        .putExtra(ACTION_EXTRA_SUCC, true);
                sendOrderedBroadcast(intent, null);
                // Only the owner frees the slot; a job that finishes while another owns it leaves
                // the slot alone.
                if (mCurrJobId == job.mId) {
                    mCurrJobId = 0;
                }
                // The job is removed before checkNeedStop, so the last job to finish is what stops
                // the service.
                mJobList.remove(job);
                checkNeedStop();
            }

            @Override
            public void onError(String errMsg) {
                if (mCurrJobId == 0) {
                    mCurrJobId = job.mId;
                }
                Intent intent = new Intent(ACTION_SUBMIT_JOB)
                        .putExtra(ACTION_EXTRA_ID, job.mId)
                        .putExtra(ACTION_EXTRA_FAIL, errMsg);
                sendOrderedBroadcast(intent, null);
                if (mCurrJobId == job.mId) {
                    mCurrJobId = 0;
                }
                mJobList.remove(job);
                checkNeedStop();
            }

            @Override
            public void onUploading(double progress) {
                // When the slot is free, the first job to report progress takes it, so after a
                // release the next job to report becomes the owner.
                if (mCurrJobId == 0) {
                    mCurrJobId = job.mId;
                }
                if (mCurrJobId == job.mId) {
                    Intent intent = new Intent(ACTION_SUBMIT_JOB)
                            .putExtra(ACTION_EXTRA_ID, job.mId)
                            .putExtra(ACTION_EXTRA_PROGRESS, progress);
                    sendOrderedBroadcast(intent, null);
                }
            }
        };
        return jobCallback;
    }

    /**
     * Uploads attachment index, stores its URL, and then recurses with index plus 1. After the
     * last file it publishes, so files upload strictly one after another.
     */
    private void uploadPic(final PublishMienJob job, final int index, final SubmitJobCallback callback) {
        final PublishMienVo vo = job.mAttachmentList.get(index);
        OSSHelper.uploadLocal(vo.mPath, new OSSHelper.Listener() {

            @Override
            public void onSuccess(String url) {
                vo.mUrl = url;
                if (index < job.mAttachmentList.size() - 1) {
                    uploadPic(job, index + 1, callback);
                } else {
                    publishActivity(job, callback);
                }
            }

            @Override
            public void onFailed(String msg) {
                // A failure on any file ends the chain, so later files are not uploaded and the
                // job is reported as failed.
                callback.onError(msg);
            }

            @Override
            public void onProgress(double progress) {
                // Adds the number of files already done, so overall progress is (index + p) /
                // size; for example, index 1, p 0.5 and 3 files give 1.5 / 3 = 0.5.
                if (index > 0) {
                    progress += index;
                }
                callback.onUploading(progress / job.mAttachmentList.size());
            }
        });
    }

    private void publishActivity(final PublishMienJob job, final SubmitJobCallback callback) {
        // Publishing runs after every upload has filled in the attachments' URLs. A video post
        // sends only attachment 0; a picture post sends the whole list.
        if (job.mVid) {
            MienHelper.publishVideo(job.mContent, job.mSchId, job.mClsList, job.mTagList, job.mAttachmentList.get(0), new BaseHttpHelper.OperateCallback() {
                @Override
                public void onSuccessMain(String data) {
                    callback.onSuccess(job);
                }

                @Override
                public void onFail(YGException e) {
                    // Same 10-character content prefix as the upload error, with the server
                    // error's message appended.
                    String msg = "[" + (job.mContent.length() > 10 ? job.mContent.substring(0, 10) : job.mContent) + "]发布失败，" + e.getMessage();
                    callback.onError(msg);
                }
            });
        } else {
            MienHelper.publishPic(job.mContent, job.mSchId, job.mClsList, job.mTagList, job.mAttachmentList, new BaseHttpHelper.OperateCallback() {
                @Override
                public void onSuccessMain(String data) {
                    callback.onSuccess(job);
                }

                @Override
                public void onFail(YGException e) {
                    String msg = "[" + (job.mContent.length() > 10 ? job.mContent.substring(0, 10) : job.mContent) + "]发布失败，" + e.getMessage();
                    callback.onError(msg);
                }
            });
        }
    }

    /**
     * Per-job callbacks built by getJobCallback; they send the broadcasts, manage the progress
     * slot, and remove finished jobs.
     */
    protected interface SubmitJobCallback {
        void onSuccess(PublishMienJob job);

        void onError(String errMsg);

        void onUploading(double progress);
    }

    /**
     * Decodes the job broadcasts into typed calls for subclasses. A missing id reads as 0, a value
     * no real job uses.
     */
    public static abstract class SubmitJobReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_SUBMIT_JOB.equals(intent.getAction())) {
                if (intent.getBooleanExtra(ACTION_EXTRA_START, false)) {
                    onStart(intent.getIntExtra(ACTION_EXTRA_ID, 0));
                } else if (intent.getBooleanExtra(ACTION_EXTRA_SUCC, false)) {
                    onSucc(intent.getIntExtra(ACTION_EXTRA_ID, 0));
                } else if (intent.getStringExtra(ACTION_EXTRA_FAIL) != null) {
                    onFail(intent.getIntExtra(ACTION_EXTRA_ID, 0), intent.getStringExtra(ACTION_EXTRA_FAIL));
                } else {
                    // Any other broadcast with this action is treated as progress, and a missing
                    // progress value reads as 0.
                    onProgress(intent.getIntExtra(ACTION_EXTRA_ID, 0), intent.getDoubleExtra(ACTION_EXTRA_PROGRESS, 0));
                }
            }
        }

        protected abstract void onStart(int id);

        protected abstract void onFail(int id, String errMsg);

        protected abstract void onProgress(int id, double progress);

        protected abstract void onSucc(int id);
    }
}
