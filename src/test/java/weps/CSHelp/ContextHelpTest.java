/*
 * Checks that the main program's and the soil editor's context help both open a help viewer on the
 * id "top", and that the page shown is a file on disk. Each test creates the static ContextHelp
 * holder if there is none, asks for "top", then finds the visible JHelp by walking every window's
 * component tree. After each test, every window holding a viewer is disposed, so the next test
 * cannot pick up a viewer left by an earlier one.
 */
package weps.CSHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.net.URL;

import javax.help.JHelp;

import org.junit.After;
import org.junit.Test;

/**
 * Help topics: the shipped help sets open the viewer on the page of the id the code asks for.
 */
public class ContextHelpTest {

    @After
    public void closeViewers() {
        for (Window w : Window.getWindows())
            if (find(w) != null)
                w.dispose();
    }

    /** The visible viewer's current id and the page it shows. */
    static JHelp shownViewer() throws Exception {
        // An empty task is run and waited for on the event thread, so events already queued, such
        // as the one that shows the viewer, are handled before the windows are searched.
        EventQueue.invokeAndWait(() -> { });
        for (Window w : Window.getWindows()) {
            JHelp h = find(w);
            if (w.isVisible() && h != null)
                return h;
        }
        return null;
    }

    /**
     * Depth-first search: returns the component itself if it is a JHelp, otherwise the first JHelp
     * found among its children in order, or null.
     */
    static JHelp find(Component c) {
        if (c instanceof JHelp)
            return (JHelp) c;
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                JHelp h = find(k);
                if (h != null)
                    return h;
            }
        return null;
    }

    static void assertShowsTop() throws Exception {
        JHelp h = shownViewer();
        assertEquals("top", h.getModel().getCurrentID().id);
        URL page = h.getModel().getCurrentURL();
        // new File(URI) accepts only a file: URI and throws otherwise, so this also fails if the
        // help set is not read from the file system.
        assertTrue(page + " exists", new File(page.toURI()).isFile());
    }

    @Test
    public void helpTopicsOpensTheTopPage() throws Exception {
        // ch is only set when it is null, so a ContextHelp already built by another test is
        // reused.
        if (HelpWindow.ch == null)
            HelpWindow.ch = new ContextHelp();
        ContextHelp.showHelp("top");
        assertShowsTop();
    }

    @Test
    public void soilEditorHelpOpensTheTopPage() throws Exception {
        if (weps.soil.HelpWindow.ch == null)
            weps.soil.HelpWindow.ch = new weps.soil.ContextHelp();
        weps.soil.ContextHelp.showHelp("top");
        assertShowsTop();
    }
}
