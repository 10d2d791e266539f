/*
 * Builds a one-button screen whose click fetches clinic, therapist and program lists from the
 * portal, shows them in a form dialog, and posts the entered patient back as JSON. Requests run on
 * a worker thread and report back through toasts on the UI thread. Intents with the
 * PELVITRA_NOTIFICATION action open a portal page in a viewer.
 */
package me.pelvitra.mobile;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.widget.*;

import org.json.*;

import java.net.*;
import java.util.Scanner;

public class MainActivity extends Activity {
  private LinearLayout form;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    createNotificationChannel(this);
    Button newPatient = new Button(this);
    newPatient.setText("New patient");
    newPatient.setOnClickListener(view -> callPortal("/api/mobile/patient-form", null));
    setContentView(newPatient);
    // The launch intent goes through the same handler, so a notification tap that starts the
    // activity cold also opens its page.
    onNewIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if ("PELVITRA_NOTIFICATION".equals(intent.getAction())) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl() + intent.getStringExtra("action_url"))));
  }

  public static void createNotificationChannel(Context context) {
    // Channels exist only from API 26, so older devices skip channel creation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.getSystemService(NotificationManager.class).createNotificationChannel(
        NotificationApi26.notificationChannel("pelvitra_updates",
            context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
  }

  private String baseUrl() {
    // This is read on every call, so a stored base_url applies to the next request without a
    // restart.
    return getSharedPreferences("pelvitra_mobile", MODE_PRIVATE).getString("base_url", BuildConfig.PELVITRA_BASE_URL);
  }

  private void say(String text) {
    runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_LONG).show());
  }

  private void callPortal(String path, String patient) {
    new Thread(() -> {
      try {
        URLConnection connection = new URL(baseUrl() + path).openConnection();
        if (patient != null) {
          // Enabling output makes the HTTP connection send a POST. A null patient leaves a GET,
          // which fetches the form lists.
          connection.setDoOutput(true);
          connection.getOutputStream().write(patient.getBytes("UTF-8"));
        }
        // The \A delimiter makes next() return the whole body as one token. An empty body throws
        // and, like any other failure here, ends as a Portal error toast.
        JSONObject answer = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        if (patient != null) say("Patient saved");
        else showPatientForm(answer.getJSONArray("clinics"), answer.getJSONArray("therapists"), answer.getJSONArray("programs"));
      } catch (Exception e) {
        say("Portal error: " + e.getMessage());
      }
    }).start();
  }

  private void showPatientForm(JSONArray clinics, JSONArray therapists, JSONArray programs) {
    runOnUiThread(() -> {
      // form must be set before the arguments below are evaluated, because field and spinner
      // append to it in argument order. Children 0 to 3 are the text fields, followed by gender,
      // language, clinic, therapist and program.
      form = new LinearLayout(this);
      form.setOrientation(LinearLayout.VERTICAL);
      new AlertDialog.Builder(this).setTitle("New patient").setView(form).setPositiveButton("Save",
          new SavePatientListener(this, field("First name"), field("Last name"), field("Email"),
              field("Phone"), spinner("female", "male", "diverse"), spinner("en", "de"), clinics, spinner(clinics),
              therapists, spinner(therapists), programs, spinner(programs))).show();
    });
  }

  private EditText field(String hint) {
    EditText field = new EditText(this);
    field.setHint(hint);
    form.addView(field);
    return field;
  }

  private Spinner spinner(String... items) {
    Spinner spinner = new Spinner(this);
    spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));
    form.addView(spinner);
    return spinner;
  }

  private Spinner spinner(JSONArray entries) {
    String[] names = new String[entries.length()];
    for (int i = 0; i < names.length; i++) names[i] = entries.optJSONObject(i).optString("name");
    return spinner(names);
  }

  private static Object id(JSONArray entries, Spinner spinner) throws JSONException {
    // For example, clinics [{id:7},{id:8}] with position 1 gives 8. An empty spinner reports
    // position -1, so getJSONObject throws JSONException.
    return entries.getJSONObject(spinner.getSelectedItemPosition()).get("id");
  }

  static void savePatient(MainActivity activity, EditText firstName, EditText lastName,
      EditText email, EditText phone, Spinner gender, Spinner language, JSONArray clinics, Spinner clinic,
      JSONArray therapists, Spinner therapist, JSONArray programs, Spinner program, DialogInterface dialog, int which) {
    // Only the two names are checked. The positive button still closes the dialog, so the user
    // must open the form again.
    if (firstName.length() == 0 || lastName.length() == 0) {
      activity.say("First and last name are required");
      return;
    }
    try {
      activity.callPortal("/api/mobile/patients", new JSONObject().put("first_name", "" + firstName.getText())
          .put("last_name", "" + lastName.getText()).put("email", "" + email.getText())
          .put("phone", "" + phone.getText()).put("gender", gender.getSelectedItem())
          .put("language", language.getSelectedItem()).put("clinic_id", id(clinics, clinic))
          .put("therapist_id", id(therapists, therapist)).put("program_id", id(programs, program)).toString());
    } catch (JSONException e) {
      activity.say("Portal error: " + e.getMessage());
    }
  }
}
