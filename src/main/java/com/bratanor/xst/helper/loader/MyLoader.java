/*
 * Loader that maps five ids to MyDataSession calls, passing the request unpacked from the Bundle,
 * and returns the session's String reply.
 */
package com.bratanor.xst.helper.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratanor.xst.helper.session.MyDataSession;
import com.bratanor.xst.model.request.BaseRequest;
import com.bratanor.xst.model.request.ChangeChildPswRequest;
import com.bratanor.xst.model.request.ChangePhoneRequest;
import com.bratanor.xst.model.request.ChangePswRequest;
import com.bratanor.xst.model.request.GetNewPhoneCodeRequest;
import com.bratanor.xst.model.request.GetPhoneCodeRequest;

public class MyLoader extends AbstractAsyncNetRequestTaskLoader<String> {

    int taskId;
    BaseRequest request;

    public MyLoader(Context context, int taskId, Bundle bundle) {
        super(context);
        this.taskId = taskId;
        if (bundle != null) {
            request = (BaseRequest) bundle.getParcelable("name_key");
        }
    }

    @Override
    protected String loadData() throws Exception {
        MyDataSession session = new MyDataSession();
        // An if chain is used in place of a switch. For example, taskId 7 casts the request to
        // ChangePswRequest and calls changePsw, and an unmatched id falls through to null.
        try {
            if (taskId == LoaderId.LOADER_CHANGE_CHILD_PSW)
                return session.putChildPsw((ChangeChildPswRequest) request);
            if (taskId == LoaderId.LOADER_CHANGE_PHONE)
                return session.changPhone((ChangePhoneRequest) request);
            if (taskId == LoaderId.LOADER_GET_CODE)
                return session.putCode((GetPhoneCodeRequest) request);
            if (taskId == LoaderId.LOADER_CHANGE_PSW)
                return session.changePsw((ChangePswRequest) request);
            if (taskId == LoaderId.LOADER_GET_NEWPHONE_CODE)
                return session.putNewPhoneCode((GetNewPhoneCodeRequest) request);

        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other loaders, this one rethrows the exception; loadInBackground then
            // prints it again and returns null, so callers still receive null.
            throw e;
        }

        return null;
    }
}
