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
    public final MainActivity f$0;
    public final EditText f$1;
    public final EditText f$2;
    public final EditText f$3;
    public final EditText f$4;
    public final Spinner f$5;
    public final Spinner f$6;
    public final JSONArray f$7;
    public final Spinner f$8;
    public final JSONArray f$9;
    public final Spinner f$10;
    public final JSONArray f$11;
    public final Spinner f$12;

    public SavePatientListener(MainActivity mainActivity, EditText editText, EditText editText2, EditText editText3, EditText editText4, Spinner spinner, Spinner spinner2, JSONArray jSONArray, Spinner spinner3, JSONArray jSONArray2, Spinner spinner4, JSONArray jSONArray3, Spinner spinner5) {
        this.f$0 = mainActivity;
        this.f$1 = editText;
        this.f$2 = editText2;
        this.f$3 = editText3;
        this.f$4 = editText4;
        this.f$5 = spinner;
        this.f$6 = spinner2;
        this.f$7 = jSONArray;
        this.f$8 = spinner3;
        this.f$9 = jSONArray2;
        this.f$10 = spinner4;
        this.f$11 = jSONArray3;
        this.f$12 = spinner5;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Arguments go in constructor order, then the dialog and button index. The four EditTexts
        // share a type, so swapping them still compiles but feeds the wrong fields.
        MainActivity.savePatient(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, dialogInterface, i);
    }
}
