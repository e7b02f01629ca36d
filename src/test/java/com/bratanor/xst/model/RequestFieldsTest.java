/*
 * Sends a StatisticsRequest through StatisticalJobService to StandInServer and checks the fields
 * of the record the server stored. The Intent the app started is passed through a Parcel before
 * the service receives it, so the request is rebuilt from parcelled data as in a real delivery.
 * The test then polls the server's moduleStatistics records until one appears.
 */
package com.bratanor.xst.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.bratanor.xst.AppDriver;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.request.StatisticsRequest;
import com.bratanor.xst.service.StatisticalJobService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** A request object handed to a service in an Intent becomes the fields of the server request. */
@RunWith(RobolectricTestRunner.class)
public class RequestFieldsTest {

    @Test
    public void aStayStatisticHandedToTheServiceReachesTheServerAsFields() throws Exception {
        StandInServer server = new StandInServer(0).start();
        try {
            AppDriver.pointAppAt(server.getBaseUrl());
            // The user id and name are not request arguments; the stored record's userId and
            // userName must match these values.
            CurrUserData.getInstance().setUserID("30001");
            CurrUserData.getInstance().setRealName("陈静");
            Application app = RuntimeEnvironment.getApplication();
            // As MicroLessonDetailActivity reports 95 s spent on lesson 4 of school 1001.
            StatisticalJobService.startService(app, StatisticalJobService.STATISTICAL_MICROLESSON,
                    new StatisticsRequest(3, 95000L, "1001", 4));

            // Robolectric records started services instead of running them, so the test takes the
            // Intent and drives the service itself.
            Intent started = shadowOf(app).getNextStartedService();
            Parcel parcel = Parcel.obtain();
            started.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent delivered = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            // Lets the service's read of the extra resolve the StatisticsRequest class.
            delivered.setExtrasClassLoader(StatisticsRequest.class.getClassLoader());
            Robolectric.buildService(StatisticalJobService.class, delivered).create().startCommand(0, 1);

            JsonObject record = null;
            // Polls up to 100 times, 50 ms apart, about 5 s in all, because the record arrives
            // asynchronously. If none arrives, record stays null and the first field check fails
            // with a NullPointerException.
            for (int i = 0; i < 100 && record == null; i++) {
                Thread.sleep(50);
                // The list is read under the server data's lock, because the server writes to it
                // from its own thread.
                synchronized (server.getData().lock()) {
                    JsonArray records = server.getData().list("moduleStatistics");
                    record = records.size() > 0 ? records.get(0).getAsJsonObject() : null;
                }
            }
            assertEquals("30001", record.get("userId").getAsString());
            assertEquals("陈静", record.get("userName").getAsString());
            assertEquals(3, record.get("moduleType").getAsInt());
            // The source value is not among the request's constructor arguments.
            assertEquals("2", record.get("source").getAsString());
            assertEquals(95000L, record.get("duration").getAsLong());
            assertEquals("1001", record.get("schId").getAsString());
            // The business id is passed as the int 4 and reaches the server as the string "4".
            assertEquals("4", record.get("businessId").getAsString());
        } finally {
            server.stop();
        }
    }
}
