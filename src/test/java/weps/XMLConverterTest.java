package weps;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.StringTokenizer;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The format-file converter on a copy of the shipped group table. */
public class XMLConverterTest {
  @Test public void writesOneLineElementPerFormatLineWithItsFields() throws Exception {
    Global.deleteDir("target/xmlconverter");
    new File("target/xmlconverter").mkdirs();
    Files.copy(Paths.get("xml/groups.fmt"), Paths.get("target/xmlconverter/groups.fmt"), StandardCopyOption.REPLACE_EXISTING);
    new XMLConverter("target/xmlconverter/groups.fmt");

    List<String> fmt = Files.readAllLines(Paths.get("xml/groups.fmt"));
    NodeList lines = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File("target/xmlconverter/groups.xml")).getElementsByTagName("line");
    assertEquals(fmt.size(), lines.getLength());
    for (int i = 0; i < fmt.size(); i++) {
      String f = fmt.get(i);
      Element line = (Element) lines.item(i);
      StringTokenizer t = new StringTokenizer(f, "~|");
      assertEquals(t.nextToken(), line.getElementsByTagName("code").item(0).getTextContent());
      assertEquals(t.nextToken(), line.getElementsByTagName("name").item(0).getTextContent());
      // each '|' field of each '~' portion is one pfmt holding the field's ';' values in order
      NodeList pfmts = line.getElementsByTagName("pfmt");
      int k = 0;
      for (String portion : f.indexOf('~') < 0 ? new String[0] : f.substring(f.indexOf('~') + 1).split("~")) {
        String[] fields = portion.split("\\|");
        for (int j = 0; j < fields.length; j++, k++) {
          Element p = (Element) pfmts.item(k);
          assertEquals(j == 0 ? "true" : "", p.getAttribute("sep"));
          NodeList leaves = p.getElementsByTagName("*");
          StringBuilder values = new StringBuilder();
          for (int n = 0; n < leaves.getLength(); n++)
            if (leaves.item(n).getChildNodes().getLength() == 1)
              values.append(values.length() == 0 ? "" : ";").append(leaves.item(n).getTextContent());
          assertTrue(fields[j] + " / " + values, fields[j].substring(2).startsWith(values.toString()));
        }
      }
      assertEquals(k, pfmts.getLength());
    }
  }
}
