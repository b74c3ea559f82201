package weps.soil;

import static org.junit.Assert.assertEquals;

import java.io.File;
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
    String base = new File(tmp.getRoot(), "my soil").getPath();
    rec.writeIfc(base);

    ifcrec back = new ifcrec();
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
}
