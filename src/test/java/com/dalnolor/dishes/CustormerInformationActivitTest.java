/*
 * Starts the back-end around each test, orders at A01, opens the customer survey from the settings
 * screen, picks an age and a job, enters 4 and presses OK. The survey is filled only after its job
 * choices arrive from the back-end, and the test passes once the latest dialog's message contains
 * 保存成功.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bstupos.dishes.R;

import fbsmart.FbsmartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppHarness;

/** The customer survey of a table: the back-end's lists fill the choices and the answers are saved. */
@RunWith(RobolectricTestRunner.class)
public class CustormerInformationActivitTest {

    private FbsmartServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void surveyOfATableIsSaved() throws Exception {
        // Makes A01 the current table, which the survey shows as 桌台:大厅1.
        AppHarness.orderAt("A01");
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.btn_custormerInfo).performClick();
        Intent next = AppHarness.nextStarted(settings);
        assertNotNull("the survey should open", next);

        CustormerInformationActivit survey = Robolectric.buildActivity(CustormerInformationActivit.class, next).setup().get();
        assertEquals("桌台:大厅1", survey.zhuotaiTv.getText().toString());
        // The job spinner has no adapter until the back-end's lists arrive, so the selections wait
        // for it.
        assertTrue("choices loaded", AppHarness.runUntil(() -> survey.jobSpinner.getAdapter() != null));
        assertEquals(3, survey.ageSpinner.getAdapter().getCount());
        // Index 1 picks the second entry of each list.
        survey.ageSpinner.setSelection(1);
        survey.jobSpinner.setSelection(1);
        survey.numEt.setText("4");
        survey.findViewById(R.id.CI_okBt).performClick();

        assertTrue("the back-end's answer shown", AppHarness.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // No dialog, or one without a standard message view, counts as not yet answered.
            TextView message = d == null ? null : d.findViewById(android.R.id.message);
            return message != null && message.getText().toString().contains("保存成功");
        }));
    }
}
