package weps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import symantec.itools.awt.WrappingLabel;
import weps.CSHelp.HelpAttentionDialog;

/**
 * Comment and bug report mail through the dialog of the main window to an SMTP server on this
 * machine, and the e-mail settings dialog.
 */
public class ReportBugTest {

    GreenMail smtp;

    static final String CUR = "target/mail/projects/";
    static String oldDir;

    /** The main window as the program starts it, with a project saved under a name. */
    @BeforeClass
    public static void mainWindow() throws Exception {
        // The current folder is kept so it can be restored after the class.
        oldDir = Global.getCurrentDir();
        Global.deleteDir("target/mail");
        new File(CUR + "default").mkdirs();
        Global.setCurrentDir(CUR);
        WepsLt.main(new String[0]);
        Global.setCurrentProject("farm2");
        // Saving under the name farm2 gives the farm2 folder whose files the comment test expects
        // in the zip.
        EventQueue.invokeAndWait(() -> Global.getMainFrame().saveProject(false));
    }

    @AfterClass
    public static void closeMainWindow() {
        Global.getMainFrame().dispose();
        Global.setCurrentDir(oldDir);
    }

    @Before
    public void startServer() {
        // Port 0 lets the server take a free port, which is read back with getPort for the mail
        // property.
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
        smtp.start();
        System.setProperty("mail.smtp.port", "" + smtp.getSmtp().getPort());
        Global.SMTP_host = "127.0.0.1";
        Global.Dest_email = "help@desk.example";
        Global.Dest_bug_email = "bugs@desk.example";
        Global.senderemail = "user@farm.example";
    }

    @After
    public void stopServer() {
        smtp.stop();
        System.clearProperty("mail.smtp.port");
        // A failed send reports bug.zip as left in the working folder; deleting it keeps one
        // test's attachment from another.
        new File("bug.zip").delete();
        for (Window w : Window.getWindows())
            if (w instanceof ReportBugDialog || w instanceof SendingMailDialog || w instanceof HelpAttentionDialog)
                w.dispose();
    }

    /** Shows the dialog from another thread, as the program's modal use blocks, and presses OK. */
    static void pressOk(ReportBugDialog d) throws Exception {
        // setVisible on the modal dialog blocks until the dialog closes, so it runs on its own
        // thread while this one waits for the dialog to show.
        new Thread(() -> d.setVisible(true)).start();
        while (!d.isShowing())
            Thread.sleep(10);
        press(d.okButton);
    }

    static void press(Button b) throws Exception {
        // Queued with invokeLater, so the caller is not held if the handler opens a modal dialog.
        EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
    }

    static HelpAttentionDialog attention() throws Exception {
        // Polls up to 500 times at 10 ms (about five seconds) and returns null when no attention
        // dialog appears.
        for (int i = 0; i < 500; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof HelpAttentionDialog && w.isShowing())
                    return (HelpAttentionDialog) w;
            Thread.sleep(10);
        }
        return null;
    }

    static <T> T child(Container c, Class<T> type) {
        // Only direct children are searched, and the first of the type wins.
        for (Component k : c.getComponents())
            if (type.isInstance(k))
                return type.cast(k);
        return null;
    }

    /** The message of an attention dialog (the label keeps only the text it draws). */
    static String text(HelpAttentionDialog a) throws Exception {
        // The message is read from WrappingLabel's private field named text through reflection.
        java.lang.reflect.Field f = WrappingLabel.class.getDeclaredField("text");
        f.setAccessible(true);
        return (String) f.get(child(a, WrappingLabel.class));
    }

    static boolean waitingShown() {
        for (Window w : Window.getWindows())
            if (w instanceof SendingMailDialog && w.isVisible())
                return true;
        return false;
    }

    @Test
    public void commentWithProjectArrives() throws Exception {
        // A last argument of false makes a comment, sent to Dest_email under a "Comments about"
        // subject; true, in the next test, makes a bug report to Dest_bug_email.
        ReportBugDialog d = new ReportBugDialog(Global.getMainFrame(), true, false);
        d.msgTA.setText("The drawing is slow.");
        pressOk(d);
        assertTrue(smtp.waitForIncomingEmail(10000, 1));
        // Waits for both the dialog and the sending notice to close before reading Global.sendok,
        // which is expected to be 1 after success.
        while (d.isVisible() || waitingShown())
            Thread.sleep(10);
        assertEquals(1, Global.sendok);

        MimeMessage m = smtp.getReceivedMessages()[0];
        assertEquals("user@farm.example", m.getFrom()[0].toString());
        assertEquals("help@desk.example", m.getRecipients(Message.RecipientType.TO)[0].toString());
        assertTrue(m.getSubject().startsWith("Comments about "));
        Multipart mp = (Multipart) m.getContent();
        // Line ends are turned into plain newlines so the body can be matched whatever line ends
        // the message carries.
        String body = ((String) mp.getBodyPart(0).getContent()).replace("\r\n", "\n");
        assertTrue(body, body.startsWith(Global.getRelease() + "\n"));
        assertTrue(body, body.endsWith("Short message: \nThe drawing is slow."));

        assertEquals("bug.zip", mp.getBodyPart(1).getFileName());
        TreeSet<String> entries = new TreeSet<>();
        try (InputStream in = mp.getBodyPart(1).getInputStream(); ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null;)
                entries.add(e.getName());
        }
        // The zip must hold farm2.prj and every file directly in the farm2 folder, under
        // projects/bugs/; the sets ignore entry order.
        TreeSet<String> expected = new TreeSet<>();
        expected.add("projects/bugs/farm2.prj");
        for (String f : new File(CUR + "farm2").list())
            expected.add("projects/bugs/farm2/" + f);
        assertEquals(expected, entries);
    }

    @Test
    public void bugReportGoesToEachCarbonCopy() throws Exception {
        ReportBugDialog d = new ReportBugDialog(Global.getMainFrame(), true, true);
        // Two carbon copies are separated by a semicolon. Three messages are expected, each with
        // the attachment, addressed to the bug address first and then to each copy in the order
        // given.
        d.ccTF.setText("a@x.example;b@x.example");
        pressOk(d);
        assertTrue(smtp.waitForIncomingEmail(10000, 3));
        List<String> to = new ArrayList<>();
        for (MimeMessage m : smtp.getReceivedMessages()) {
            assertTrue(m.getSubject().startsWith("Report a "));
            assertEquals("bug.zip", ((Multipart) m.getContent()).getBodyPart(1).getFileName());
            to.add(m.getRecipients(Message.RecipientType.TO)[0].toString());
        }
        assertArrayEquals(new String[] {"bugs@desk.example", "a@x.example", "b@x.example"}, to.toArray());
    }

    @Test
    public void refusedConnectionIsReportedAndTheDialogsClose() throws Exception {
        // Binding and then closing a socket on port 0 yields a port nothing listens on, so the
        // send meets a refused connection.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("mail.smtp.port", "" + s.getLocalPort());
        }
        ReportBugDialog d = new ReportBugDialog(Global.getMainFrame(), true, false);
        pressOk(d);
        HelpAttentionDialog a = attention();
        assertNotNull(a);
        assertFalse(d.isVisible());
        assertFalse(waitingShown());
        // The message must end with the absolute path of bug.zip, left behind by the failed send.
        assertTrue(text(a).endsWith(
            "Your email attachment was left in " + new File("bug.zip").getAbsolutePath()));
        press(child(a, Button.class));
    }

    @Test
    public void unrecognisedFailureIsReportedAndTheDialogsClose() throws Exception {
        // The socket stays open for the whole test. One connection is accepted, answered with an
        // SMTP 421 reply and closed, a failure other than a refused connection.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("mail.smtp.port", "" + s.getLocalPort());
            new Thread(() -> {
                try (Socket c = s.accept()) {
                    c.getOutputStream().write("421 busy\r\n".getBytes());
                } catch (Exception e) {
                }
            }).start();
            ReportBugDialog d = new ReportBugDialog(Global.getMainFrame(), true, false);
            pressOk(d);
            HelpAttentionDialog a = attention();
            assertNotNull(a);
            assertFalse(d.isVisible());
            assertFalse(waitingShown());
            press(child(a, Button.class));
        }
    }

    @Test
    public void blankSenderIsRefused() throws Exception {
        // An empty sender must be refused before any sending: the dialog stays up, no sending
        // notice shows and the server receives nothing.
        Global.senderemail = "";
        ReportBugDialog d = new ReportBugDialog(Global.getMainFrame(), true, false);
        pressOk(d);
        HelpAttentionDialog a = attention();
        assertEquals("Please give a valid sender Email address!", text(a));
        assertTrue(d.isVisible());
        assertFalse(waitingShown());
        assertEquals(0, smtp.getReceivedMessages().length);
        press(child(a, Button.class));
    }

    @Test
    public void emailSettingsAreSavedAcrossARestart() throws Exception {
        File cfg = new File(ConfigDialog.configFile);
        // The config file is written back in finally, or deleted if it was absent, so the test
        // leaves it as found.
        byte[] old = cfg.exists() ? Files.readAllBytes(cfg.toPath()) : null;
        try {
            EmailSettingsDialog d = new EmailSettingsDialog(Global.getMainFrame(), true);
            assertEquals("127.0.0.1", d.textField.getText());
            d.textField.setText("mail.farm.example");
            d.textField3.setText("me@farm.example");
            EventQueue.invokeAndWait(() -> d.button1.dispatchEvent(new ActionEvent(d.button1, ActionEvent.ACTION_PERFORMED, "save")));
            // Clearing the globals and building a new ConfigDialog makes the second dialog show
            // what was read back from the saved file; the two destination addresses set by
            // startServer must survive the save.
            Global.SMTP_host = Global.senderemail = Global.Dest_email = null;
            Global.configDialog = new ConfigDialog(Global.getMainFrame(), true);
            EmailSettingsDialog again = new EmailSettingsDialog(Global.getMainFrame(), true);
            assertEquals("mail.farm.example", again.textField.getText());
            assertEquals("help@desk.example", again.textField1.getText());
            assertEquals("bugs@desk.example", again.textField2.getText());
            assertEquals("me@farm.example", again.textField3.getText());
        } finally {
            if (old == null)
                cfg.delete();
            else
                Files.write(cfg.toPath(), old);
        }
    }
}
