package com.ixrobex.sourasiteverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import org.junit.Test;

public class SurveyTest extends AppTestCase {

    /** Tdo, the first consumer's card, the given model, Yes: the survey form opens. */
    Registration_form surveyForm(int modelButton) {
        devicePermitsAndKnowsWhereItIs();
        Tdo tdo = consumersOf(downloaded(), 0);
        click(Tdo.recyclerView.getChildAt(0).findViewById(R.id.card));
        click(latestDialog().findViewById(modelButton));
        click(latestDialog().findViewById(R.id.yes));
        return next(tdo, Registration_form.class);
    }

    static void fill(Registration_form_manual form) throws Exception {
        ((Spinner) form.findViewById(R.id.solar_panel_type)).setSelection(1);
        ((EditText) form.findViewById(R.id.area)).setText("600");
        ((EditText) form.findViewById(R.id.capacity)).setText("3");
        ((EditText) form.findViewById(R.id.age_of_building)).setText("12");
        ((Spinner) form.findViewById(R.id.type_of_roof)).setSelection(1);
        ((Spinner) form.findViewById(R.id.Acess)).setSelection(2);
        ((Spinner) form.findViewById(R.id.Near_by_electric_line)).setSelection(1);
        ((Spinner) form.findViewById(R.id.feasible)).setSelection(1);
        ((EditText) form.findViewById(R.id.otherRemarks)).setText("Shaded in the morning");
        for (int camera : new int[]{R.id.cameraimage, R.id.cameraimage2, R.id.cameraimage3, R.id.cameraimage4}) {
            click(form.findViewById(camera));
            answerCamera(form);
        }
    }

    @Test
    public void aSurveyFromTheTodoListIsSavedToTheOutbox() throws Exception {
        Registration_form form = surveyForm(R.id.model1Button);
        assertEquals(1, ((Spinner) form.findViewById(R.id.finance)).getSelectedItemPosition());
        fill(form);
        click(form.findViewById(R.id.submit));
        Register_form review = next(form, Register_form.class);
        assertEquals("600", ((TextView) review.findViewById(R.id.area)).getText().toString());
        assertEquals("Model 1", ((TextView) review.findViewById(R.id.finance)).getText().toString());
        assertEquals("Shaded in the morning", ((TextView) review.findViewById(R.id.otherRemarks)).getText().toString());
        click(review.findViewById(R.id.save));
        next(review, listactivity.class);
        DatabaseHelper db = new DatabaseHelper(context);
        assertEquals(ANITHA, db.getoutbox().get(0).getConsumer_number());
        assertEquals(1, db.getConsumerFromDraft(ANITHA).getFlag());
        assertEquals("web", db.getDocumentUploadMode(ANITHA));
        assertEquals("yes", db.getBuildingFeasibility(ANITHA));
    }
}
