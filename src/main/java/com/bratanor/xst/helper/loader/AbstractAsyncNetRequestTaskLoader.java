/*
 * Base loader that runs loadData() on a background thread and keeps the last delivered value, so a
 * restarted loader delivers that value again instead of loading again.
 */
package com.bratanor.xst.helper.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

public abstract class AbstractAsyncNetRequestTaskLoader<D> extends AsyncTaskLoader<D> {

    public static final String TAG = AbstractAsyncNetRequestTaskLoader.class.getSimpleName();
    protected Context context;
    private D result;

    public AbstractAsyncNetRequestTaskLoader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // A null result, including one from a failed load, counts as having no result, so every
        // start triggers a new load.
        if (result == null) {
            forceLoad();
        } else {
            deliverResult(result);
        }
    }

    @Override
    public D loadInBackground() {
        try {
            return loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deliverResult(D data) {
        Log.v("dev_log",data+"");
        result = data;
        super.deliverResult(data);
    }

    protected abstract D loadData() throws Exception;
}
