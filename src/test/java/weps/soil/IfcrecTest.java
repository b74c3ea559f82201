/*
 * Checks the soil record file round trip and the loader for pipe-separated component rows. A
 * record filled in memory is written, read into a fresh record and compared field by field. A
 * three-row file is loaded and its first component is split into layers. All files go to a
 * temporary folder that the rule clears after each test.
 */
package weps.soil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IfcrecTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void writtenFileReadsBackWithTheSameValues() throws Exception {
    ifcrec rec = new ifcrec(2);
    rec.ssid = "KS"; rec.mus = "A1"; rec.cn = "Acuff"; rec.cp = "60"; rec.text = "loam";
    rec.taxo = "Mollisols";
    rec.psan[1] = 0.42; rec.pcla[0] = 0.2; rec.om[0] = 0.01; rec.ph[0] = 6.5;
    rec.rr = 1.25; rec.sa = 0.3; rec.satk[1] = 0.0000123;
    // The base name holds a space so that the read below shows how the writer names its file.
    String base = new File(tmp.getRoot(), "my soil").getPath();
    rec.writeIfc(base);

    ifcrec back = new ifcrec();
    // Reading from the base with spaces turned into underscores and .ifc appended passes only if
    // the writer names its file that way.
    back.readIfc(base.replace(' ', '_') + ".ifc");
    assertEquals("Acuff", back.cn);
    assertEquals("loam", back.text);
    assertEquals("Mollisols", back.taxo);
    assertEquals(2, back.nsl);
    assertEquals(4.0, back.lthk[1], 0);
    assertEquals(0.42, back.psan[1], 1e-9);
    assertEquals(6.5, back.ph[0], 1e-9);
    assertEquals(1.25, back.rr, 1e-9);
    assertEquals(0.0000123, back.satk[1], 1e-12);
    // out-of-range CEC is estimated from clay and organic matter on write
    assertEquals(12.0, back.cec[0], 1e-9);
  }

  @Test public void nasFileWithATrailingBlankLineSplitsIntoDeeperAndDeeperLayers() throws Exception {
    String c = "TX|Lubbock|Area|TX303|AcA|Acuff|85|Mollisols|0.15|3|";
    String v = "|L|22|42|1|5|20|16|1.40|1.50|24|12|9|15|14|1.2|0|7.4|7.0|0\n";
    File nas = tmp.newFile("a.nas");
    // Each data row is the shared component prefix, then top, bottom and thickness, then the
    // shared layer values. The extra newline after the third row leaves the blank last line this
    // test is about.
    Files.writeString(nas.toPath(), "header\n" + c + "0|8|8" + v + c + "8|16|8" + v + c + "16|40|24" + v + "\n");
    nasrec[] r = new nasrec().loadNasFile(nas.getPath());
    assertEquals("Acuff", r[0].compname);
    // bottoms 8, 16, 40: the source bottom 16 lies above the boundary 20 made below 12.5
    assertArrayEquals(new double[] {10, 40, 75, 75, 200}, r[0].split().lthk, 1e-9);
  }

  @Test public void anEmptyTaxonomicOrderReadsBack() throws Exception {
    ifcrec rec = new ifcrec(2);
    // An empty order is the edge case here: it must read back as an empty string, and the layer
    // count that follows it must still read as 2.
    rec.taxo = "";
    String base = new File(tmp.getRoot(), "t").getPath();
    rec.writeIfc(base);
    ifcrec back = new ifcrec();
    back.readIfc(base + ".ifc");
    assertEquals("", back.taxo);
    assertEquals(2, back.nsl);
  }
}
