/*
 * Tests the PDF screen: opening the privacy PDF from the login screen and showing its page count
 * once the wait view is gone. It also checks that a recreated screen loads the file again with its
 * title, and that an error toast ends both a file that is not a PDF and a download that fails.
 */
package com.bratarex.lochness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bratarex.lochness.activity.LoginActivity;
import com.bratarex.lochness.activity.PdfActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PdfJobsTest extends AppTestBase {

    private PdfActivity open(String url) {
        return start(PdfActivity.class, new Intent().putExtra(PdfActivity.KEY_PDF_URL, url));
    }

    @Test
    public void readPrivacyPdfFromLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        Intent[] opened = new Intent[1];
        // Each poll clicks the link again and reads the started intent, until one carries a PDF
        // URL.
        await(() -> {
            click(login, R.id.tv_rule);
            opened[0] = shadowOf(login).getNextStartedActivity();
            return opened[0].getStringExtra(PdfActivity.KEY_PDF_URL) != null;
        });
        assertEquals(PdfActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/static/privacy.pdf", opened[0].getStringExtra(PdfActivity.KEY_PDF_URL));
        ActivityController<PdfActivity> c = Robolectric.buildActivity(PdfActivity.class, opened[0]).setup();
        PdfActivity p = c.get();
        await(() -> p.findViewById(R.id.wait_view).getVisibility() == View.GONE);
        // pdfView is read as a TextView holding the page count, and a successful load shows no
        // toast.
        assertEquals("PDF: 1 pages", ((TextView) p.findViewById(R.id.pdfView)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Recreated (a rotation, say), the screen loads the PDF and shows its title again.
        PdfActivity r = c.recreate().get();
        await(() -> "PDF: 1 pages".equals(((TextView) r.findViewById(R.id.pdfView)).getText().toString()));
        assertEquals("法律说明和隐藏政策", ((TextView) r.findViewById(R.id.tv_left_title)).getText().toString());
    }

    @Test
    public void brokenFileEndsWithErrorToast() {
        // A PNG image given as the document ends with the error toast and the wait view gone.
        PdfActivity p = open(server.getBaseUrl() + "/img/ff0000.png");
        await(() -> "加载错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, p.findViewById(R.id.wait_view).getVisibility());
    }

    @Test
    public void failedDownloadEndsWithErrorToast() {
        // A path the server does not serve ends with the same toast; here the wait view only has
        // to be not visible.
        PdfActivity p = open(server.getBaseUrl() + "/static/missing.pdf");
        await(() -> "加载错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(View.VISIBLE, p.findViewById(R.id.wait_view).getVisibility());
    }
}
