/*
 * Carries the patient form's widgets and lists from the dialog that built them to the Save click,
 * where MainActivity.savePatient reads the values and posts them.
 */
package me.pelvitra.mobile;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONArray;

/**
 * Click listener that holds the activity, four text fields, five spinners and three JSON arrays,
 * all captured when the dialog was built.
 */
public final class SavePatientListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText firstName;
    public final EditText lastName;
    public final EditText email;
    public final EditText phone;
    public final Spinner gender;
    public final Spinner language;
    public final JSONArray clinics;
    public final Spinner clinic;
    public final JSONArray therapists;
    public final Spinner therapist;
    public final JSONArray programs;
    public final Spinner program;

    /**
     * Each array must be the one its matching spinner was filled from, since savePatient maps the
     * selected position back into that array.
     */
    public SavePatientListener(MainActivity activity, EditText firstName, EditText lastName, EditText email, EditText phone, Spinner gender, Spinner language, JSONArray clinics, Spinner clinic, JSONArray therapists, Spinner therapist, JSONArray programs, Spinner program) {
        this.activity = activity;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.gender = gender;
        this.language = language;
        this.clinics = clinics;
        this.clinic = clinic;
        this.therapists = therapists;
        this.therapist = therapist;
        this.programs = programs;
        this.program = program;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The widgets are read at click time, not at construction, so the values are whatever the
        // user entered before pressing Save. dialog and which are passed through as received.
        MainActivity.savePatient(this.activity, this.firstName, this.lastName, this.email, this.phone, this.gender, this.language, this.clinics, this.clinic, this.therapists, this.therapist, this.programs, this.program, dialog, which);
    }
}
