package weps.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import org.junit.Test;

import weps.ConfigDialog;
import weps.Global;

public class TableViewTest {

	/**
	 * An operation picked in the editor's table comes from db/manoper.db with its groups and its
	 * crop, whose values are those of db/crop.db, and is saved and opened again unchanged.
	 */
	@Test
	public void pickedOperationShowsItsCropAndSurvivesSaveAndOpen() throws Exception {
		File man = File.createTempFile("rotation", ".man");
		man.deleteOnExit();
		EventQueue.invokeAndWait(() -> {
			Global.configDialog = new ConfigDialog(new Frame(), false);
			mcrew m = new mcrew(null);
			// Header rows 0-2; table columns: date, folder and operation, folder and crop, direction.
			m.tv.setCellLabel(3, 2, "Planting");
			assertEquals("Planting", m.tv.getCellLabel(3, 2));
			assertEquals("[images/icon/folder.gif]", m.tv.getCellLabel(3, 3));
			assertEquals("corn", m.tv.getCellLabel(3, 4));

			assertTrue(m.md.writeFile(man.getPath()));
			m.md.init();
			m.openFile(man.getPath());
			assertEquals("corn", m.tv.getCellLabel(3, 4));
			assertEquals("[Crop]", m.md.getAllParmValue(0, "group_name").toString());
			Vector crop = WepsGroup.crop.getCropParams("corn");
			assertEquals(8, crop.size());
			for (int i = 0; i < crop.size(); i++) {
				Parameter p = (Parameter) crop.elementAt(i);
				assertEquals(p.getName(), p.getValue(), m.md.getParmValue(0, p.getName()));
			}
			m.dispose();
		});
	}
}
