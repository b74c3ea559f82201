/*
 * Copies the shipped xml/groups.fmt into target with one extra line, runs XMLConverter on the
 * copy, and parses the groups.xml it writes beside the copy. Format lines and line elements are
 * paired in order. A line's code and name are its first two tokens when split on "~" and "|". Each
 * "|" field after the first "~" matches one pfmt element, whose leaf values must be a prefix of
 * the field once its first four characters are removed.
 */
package weps;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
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
    List<String> fmt = Files.readAllLines(Paths.get("xml/groups.fmt"));
    // a group with a radio button and a parameter added to the shipped ones
    fmt.add("04|Burn~C;E;nburn;first;0;last;4|V;H;gburnt;Burnt share;float;%");
    Files.write(Paths.get("target/xmlconverter/groups.fmt"), fmt);
    new XMLConverter("target/xmlconverter/groups.fmt");

    org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File("target/xmlconverter/groups.xml"));
    // The first simple element comes from the shipped table and must describe gtdepth in mm.
    Element tilldepth = (Element) xml.getElementsByTagName("simple").item(0);
    assertEquals("gtdepth", tilldepth.getElementsByTagName("pname").item(0).getTextContent());
    assertEquals("Tillage depth", tilldepth.getElementsByTagName("pprompt").item(0).getTextContent());
    assertEquals("mm", tilldepth.getElementsByTagName("punit").item(0).getTextContent());
    NodeList lines = xml.getElementsByTagName("line");
    assertEquals(fmt.size(), lines.getLength());
    for (int i = 0; i < fmt.size(); i++) {
      String f = fmt.get(i);
      Element line = (Element) lines.item(i);
      StringTokenizer t = new StringTokenizer(f, "~|");
      assertEquals(t.nextToken(), line.getElementsByTagName("code").item(0).getTextContent());
      assertEquals(t.nextToken(), line.getElementsByTagName("name").item(0).getTextContent());
      // each '|' field of each '~' portion is one pfmt holding its ';' values after the kind and group
      NodeList pfmts = line.getElementsByTagName("pfmt");
      int k = 0;
      // A line without "~" must have no pfmt elements. The counter k runs across every portion of
      // a line because getElementsByTagName lists a line's pfmts in document order.
      for (String portion : f.indexOf('~') < 0 ? new String[0] : f.substring(f.indexOf('~') + 1).split("~")) {
        String[] fields = portion.split("\\|");
        for (int j = 0; j < fields.length; j++, k++) {
          Element p = (Element) pfmts.item(k);
          // Only the first field of each portion carries sep="true".
          assertEquals(j == 0 ? "true" : "", p.getAttribute("sep"));
          NodeList leaves = p.getElementsByTagName("*");
          StringBuilder values = new StringBuilder();
          // Elements with exactly one child are treated as text leaves and joined with ";". For
          // the field "C;E;nburn;first;0;last;4", substring(4) gives "nburn;first;0;last;4", which
          // must start with the joined values.
          for (int n = 0; n < leaves.getLength(); n++)
            if (leaves.item(n).getChildNodes().getLength() == 1)
              values.append(values.length() == 0 ? "" : ";").append(leaves.item(n).getTextContent());
          assertTrue(fields[j] + " / " + values, fields[j].substring(4).startsWith(values.toString()));
        }
      }
      assertEquals(k, pfmts.getLength());
    }
  }
}
