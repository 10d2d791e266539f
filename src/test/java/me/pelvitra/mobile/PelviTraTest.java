/*
 * Robolectric tests for the push service, notification taps and the new-patient flow. The first
 * drives PelviTraFirebaseService through token and message callbacks and checks the posted
 * notifications. The second starts MainActivity with notification intents and reads the view
 * activities it starts. The third runs MainActivity against a local PortalStub server and checks
 * the toasts and stored request bodies.
 */
package me.pelvitra.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;
import com.google.firebase.messaging.RemoteMessage;
import java.util.*;
import me.pelvitra.portal.PortalStub;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PelviTraTest {
  @Test
  public void serviceKeepsTokenAndEachNotificationOpensItsOwnUrl() {
    var service = Robolectric.setupService(PelviTraFirebaseService.class);
    service.onNewToken("t1");
    assertEquals("t1", service.getSharedPreferences("pelvitra_mobile", 0).getString("last_fcm_token", null));
    // Sending /b twice but expecting a single /b entry checks that a repeated URL replaces its
    // notification instead of adding another.
    for (var url : List.of("/a", "/b", "/b")) {
      service.onMessageReceived(new RemoteMessage.Builder("to")
          .setData(Map.of("gcm.n.e", "1", "gcm.n.title", url, "gcm.n.body", "B", "action_url", url)).build());
    }
    // A message with no data must still show a notification, with the default title and text and
    // /notifications as its page.
    service.onMessageReceived(new RemoteMessage.Builder("to").build());
    var shown = new ArrayList<String>();
    for (var n : shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications()) {
      var tap = shadowOf(n.contentIntent).getSavedIntent();
      assertEquals("pelvitra_updates PELVITRA_NOTIFICATION", n.getChannelId() + " " + tap.getAction());
      shown.add(n.extras.get("android.title") + " " + n.extras.get("android.text") + " " + tap.getStringExtra("action_url"));
    }
    // Sorting removes any dependence on notification order. '/' sorts before 'P', so the default
    // entry comes last.
    shown.sort(null);
    assertEquals("[/a B /a, /b B /b, PelviTra New update /notifications]", shown.toString());
  }

  @Test
  public void tappedNotificationOpensItsPage() {
    var tap = new Intent("PELVITRA_NOTIFICATION").putExtra("action_url", "/a");
    var controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
    var view = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW + " https://portal.example/a", view.getAction() + " " + view.getData());
    // Delivering a second intent to the running activity exercises onNewIntent apart from
    // onCreate.
    controller.newIntent(tap.putExtra("action_url", "/b"));
    assertEquals("https://portal.example/b", shadowOf(controller.get()).getNextStartedActivity().getDataString());
  }

  @Test
  public void startCreatesChannelAndNewPatientPostsThePatient() throws Exception {
    // The list entries carry no names, so the spinners show empty labels but still map positions
    // to ids.
    var portal = new PortalStub("{\"clinics\":[{\"id\":7},{\"id\":8}],\"therapists\":[{\"id\":3}],\"programs\":[{\"id\":5}]}");
    var activity = Robolectric.setupActivity(MainActivity.class);
    var newPatient = (Button) shadowOf(activity).getContentView();
    var channel = activity.getSystemService(NotificationManager.class).getNotificationChannel("pelvitra_updates");
    assertEquals("PelviTra updates New patient", channel.getName() + " " + newPatient.getText());
    // Points baseUrl at the stub's random port. commit writes synchronously, so the next click
    // reads the new value.
    activity.getSharedPreferences("pelvitra_mobile", 0).edit().putString("base_url", "http://127.0.0.1:" + portal.server.getAddress().getPort()).commit();
    for (var lastName : List.of("", "Berg")) {
      newPatient.performClick();
      waitForPortal();
      var dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
      var form = (LinearLayout) shadowOf(dialog).getView();
      ((EditText) form.getChildAt(0)).setText("Eva");
      ((EditText) form.getChildAt(1)).setText(lastName);
      ((Spinner) form.getChildAt(6)).setSelection(1);
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      waitForPortal();
      assertEquals(lastName.isEmpty() ? "First and last name are required" : "Patient saved", ShadowToast.getTextOfLatestToast());
    }
    portal.server.stop(0);
    // Only the Berg pass reaches the server, and the keys must appear in the order they were put.
    assertEquals("[{\"first_name\":\"Eva\",\"last_name\":\"Berg\",\"email\":\"\",\"phone\":\"\",\"gender\":\"female\",\"language\":\"en\","
        + "\"clinic_id\":8,\"therapist_id\":3,\"program_id\":5}]", portal.patients.toString());
  }

  /**
   * Idles the main looper to run posted work, waits for the worker thread's HTTP call to finish,
   * then idles again to run the toast or dialog it posted.
   */
  private static void waitForPortal() throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idle();
    Thread.sleep(1500);
    shadowOf(Looper.getMainLooper()).idle();
  }
}
