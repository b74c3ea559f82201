/*
 * Holds one soil record: identification strings, per-layer property arrays that all share the
 * length nsl, and single surface values. readIfc fills the record from a text file with one item
 * per line, and writeIfc writes it back in the same item order. writeIfc puts a '#' header line
 * before each item, and readLine skips those lines on the way in. writeIfc first runs adjust,
 * which clamps several properties into fixed ranges in place, so writing also changes the record.
 * setIdent, updateSurface and moveLayers edit the record between reads and writes, and moveLayers
 * uses layers to resize every per-layer array at once.
 */
package weps.soil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class ifcrec
{
 /**
  * filnam holds the path of the last file writeIfc tried to open.
  */
 String filnam=null,inpnam=null;
 String pd,cnty,ssan,ssid,mus,cn,cp,taxo;
 int nsl;
 double da;
 String text;
 double sct,scd,scs,scf=0.0,lmcm,lmcf,rr,ro,rh,rs,rw,cng,cnp,sa,cns,crh,crsd,crsf;
 double survar[]={sct,scd,scs,scf,lmcm,lmcf,rr,ro,rh,rs,rw,cng,cnp,sa,cns,crh,crsd,crsf};
 double lthk[],ldepb[],ldept[],psan[],psil[],pcla[],proc[],sfc[],sfm[],sff[],sfvf[],wdc[],bddry[],
   bd3b[],aggmd[],aggsd[],maxagsz[],minagsz[],aggden[],aggsta[];
 double iswc[],sswc[],fcwc[],wpwc[],b1ss[],cb[],pote[],satk[],om[],ph[],caco3[],cec[],sob[];
    double ec[],sar[],an[],ap[],bgbm[],rbm[];
    /**
     * Rows 0 to 28 point at the arrays the constructor allocates, in the order layers() returns
     * them; the remaining rows stay null.
     */
    double layvar[][];
    ifcrec() {}
    /**
     * Allocates every per-layer array with nsl zeros and seeds the top two layers as depths 0-1
     * and 1-5 with thicknesses 1 and 4, so nsl must be at least 2.
     */
    ifcrec(int nsl){
      this.nsl = nsl;
      layvar = new double[40][];
      ldept=new double[nsl];
      ldepb=new double[nsl];
     layvar[0] = lthk = new double[nsl];
     layvar[1] = psan = new double[nsl];
     layvar[2] = psil = new double[nsl];
     layvar[3] = pcla = new double[nsl];
     layvar[4] = proc = new double[nsl];
     layvar[5] = sfc = new double[nsl];
     layvar[6] = sfm = new double[nsl];
     layvar[7] = sff = new double[nsl];
     layvar[8] = sfvf= new double[nsl];
     layvar[9] = bddry = new double[nsl];
     layvar[10] = bd3b = new double[nsl];
     layvar[11] = aggmd = new double[nsl];
     layvar[12] = aggsd = new double[nsl];
     layvar[13] = maxagsz = new double[nsl];
     layvar[14] = minagsz = new double[nsl];
     layvar[15] = aggden = new double[nsl];
     layvar[16] = aggsta = new double[nsl];
     layvar[17] = iswc = new double[nsl];
     layvar[18] = sswc = new double[nsl];
     layvar[19] = fcwc = new double[nsl];
     layvar[20] = wpwc = new double[nsl];
     layvar[21] = b1ss = new double[nsl];
     layvar[22] = cb = new double[nsl];
     layvar[23] = pote= new double[nsl];
     layvar[24] = satk= new double[nsl];
     layvar[25] = om = new double[nsl];
     layvar[26] = ph= new double[nsl];
     layvar[27] = caco3 = new double[nsl];
     layvar[28] = cec= new double[nsl];
     sob = new double[nsl];
     ec = new double[nsl];
     sar = new double[nsl];
     an = new double[nsl];
     ap = new double[nsl];
     bgbm = new double[nsl];
     rbm = new double[nsl];
     wdc = new double[nsl];

      ldept[0]=0;
      ldepb[0]=1;
      lthk[0]=1;
    ldept[1]=1;
    ldepb[1]=5;
    lthk[1]=4;
    
  }
	/**
	 * Prints at most precision decimals and drops trailing zeros, rounding half-even as
	 * DecimalFormat does by default: 0.12345 at 3 gives "0.123", 4.0 gives "4", and 2.5 at 0 gives
	 * "2".
	 */
	public String _formatDouble(double val, int precision)
  	{
	   StringBuffer buff = new StringBuffer();
	   FieldPosition pos = new FieldPosition(0);
	   // US symbols with "Infinity" spelled out, so readIfc's Double.valueOf reads every number back.
	   DecimalFormatSymbols sy = new DecimalFormatSymbols(Locale.US);
	   sy.setInfinity("Infinity");
	   DecimalFormat form = new DecimalFormat("0.#", sy);
	   // No grouping separators, so each value stays one space-free token that readDoubles can
	   // parse.
	   form.setGroupingUsed(false);
	   form.setMaximumFractionDigits(precision);
	   form.format(val, buff, pos);

	   return(buff.toString());
	}

   // clamps every value into [min, max], in place
   private double[] adjTable3(double indata[],double max,double min){
    // NaN passes through unchanged, since both comparisons are false for it.
    for(int i=0;i<indata.length;i++)
      	{
      	 if(indata[i]>max) indata[i]=max;
	 if(indata[i]<min) indata[i]=min;
	}
    return indata;
   }
  /**
   * Brings values into fixed ranges before writing. adjTable3 changes each array in place and
   * returns it, so each reassignment keeps the same array. For example, an sswc of 0.5 becomes
   * 0.44 and a pote of 2 becomes 0.
   */
  public void adjust()
	{
	 
	 sswc=adjTable3(sswc,0.44,0.208);
	 fcwc=adjTable3(fcwc,0.335,0.012);
	 wpwc=adjTable3(wpwc,0.242,0.005);
	 b1ss=adjTable3(b1ss,0.379,0.012);
	 cb=adjTable3(cb,27.07,0.917);
	 pote=adjTable3(pote,0,-17.91);
	 aggmd=adjTable3(aggmd,30,0.03);
	 if(sa<0.05)sa=0.05;
	 if(sa>0.6)sa=0.6;
	 maxagsz=adjTable3(maxagsz,1000,1);
	 // A pH outside 0.1 to 14 is replaced by neutral 7 rather than clamped.
	 for(int i=0;i<ph.length;i++) if(ph[i]<0.1||ph[i]>14) ph[i]=7;
	 // An out-of-range CEC is rebuilt from the same layer's clay and organic matter: pcla 0.2 and
	 // om 0.01 give 10 + 2 = 12. This needs pcla and om at least as long as cec.
	 for(int i=0;i<cec.length;i++) if(cec[i]<0.1||cec[i]>60) cec[i]=pcla[i]*50+om[i]*200;
	 // taxo must be non-null here; the constructor leaves it null until readIfc or setIdent sets
	 // it.
	 if(taxo.equalsIgnoreCase("0.0"))taxo="none";
	}
  /**
   * Writes the header line, then all values on one line, each followed by five spaces, which is
   * the layout readDoubles splits on spaces.
   */
  private void printarray(PrintWriter out, String desc, double vals[], int precision)
  {
    out.println(desc);
    for(int i=0; i < vals.length; i++)
      {
	String s = _formatDouble(vals[i],precision);
	out.print(s+"     ");
      }
    out.println();

  }
  /**
   * Header line, then the value alone on the next line, as readDouble expects.
   */
  private void printvalue(PrintWriter out, String desc, double val, int precision)
  {
    out.println(desc);
    out.println(_formatDouble(val,precision));
  }
 /**
  * Splits the text after "Soil ID " at the first four '-' characters: "Soil ID 12-AB-Loam-85-deep,
  * well-drained" gives ssid "12", mus "AB", cn "Loam", cp "85" and text "deep, well-drained".
  * Hyphens after the fourth stay in text, and a line without the prefix leaves all five fields as
  * they were.
  */
 private void prsSoilID(String l){
  if(!l.startsWith("Soil ID ")) return;
  String key = "Soil ID ";
  l = l.substring(key.length());
  int i = l.indexOf('-');
  ssid = l.substring(0,i);
  l = l.substring(i+1); i = l.indexOf('-');
  mus = l.substring(0,i);
  l = l.substring(i+1); i = l.indexOf('-');
  cn = l.substring(0,i);
  l = l.substring(i+1); i = l.indexOf('-');
  cp = l.substring(0,i);
  text = l.substring(i+1).trim();
 }
 private double readDouble (BufferedReader in){

  // Accepts what _formatDouble writes, including "Infinity" and "NaN", once surrounding spaces are
  // trimmed.
  return Double.valueOf(readLine(in).trim()).doubleValue();
 }
 /**
  * Takes the first records tokens of a single line. Extra tokens are ignored and too few raise
  * NoSuchElementException, so a layer array must never wrap onto a second line.
  */
 private double[] readDoubles (BufferedReader in, int records){
  double[] temp= new double[records];
  String inputLine=readLine(in);
  StringTokenizer tk = new StringTokenizer(inputLine," ");
   for(int i=0;i<records;i++){
    temp[i]=Double.valueOf(tk.nextToken().trim()).doubleValue();
   }
  return temp;
 }
 /**
  * Reads items in exactly the order writeIfc writes them, so adding or moving an item means
  * changing both methods. nsl comes from the file, and each per-layer array read here is replaced
  * by a new one of that length. A missing file is reported on standard error and leaves the record
  * untouched.
  */
 public void readIfc(String ifcName)
  {
   BufferedReader in=null;
  try{
   in = new BufferedReader(new FileReader(new File(ifcName)));
   }catch(FileNotFoundException ex) {System.err.println(ex); return;}
  prsSoilID(readLine(in));
  taxo=readLine(in);
  // The layer count must come before every per-layer line, because each readDoubles call uses it.
  nsl=Integer.valueOf(readLine(in).trim()).intValue();
  lthk = readDoubles(in, nsl);
          psan = readDoubles(in, nsl);
          psil = readDoubles(in, nsl);
          pcla = readDoubles(in, nsl);
          proc = readDoubles(in, nsl);
          sfc = readDoubles(in, nsl);
          sfm = readDoubles(in, nsl);
          sff = readDoubles(in, nsl);
          sfvf= readDoubles(in, nsl);
          wdc = readDoubles(in, nsl);
          bddry = readDoubles(in, nsl);
          bd3b = readDoubles(in, nsl);
          aggmd = readDoubles(in, nsl);
          aggsd = readDoubles(in, nsl);
          maxagsz = readDoubles(in, nsl);
          minagsz = readDoubles(in, nsl);
          aggden = readDoubles(in, nsl);
          aggsta = readDoubles(in, nsl);
          sct = readDouble(in);
          scd = readDouble(in);
          scs = readDouble(in);
          scf = readDouble(in);
          lmcm = readDouble(in);
          lmcf = readDouble(in);
          rr = readDouble(in);
          ro = readDouble(in);
          rh = readDouble(in);
          rs = readDouble(in);
          rw = readDouble(in);
          iswc = readDoubles(in, nsl);
          sswc = readDoubles(in, nsl);
          fcwc = readDoubles(in, nsl);
          wpwc = readDoubles(in, nsl);
          b1ss = readDoubles(in, nsl);
          cb = readDoubles(in, nsl);
          pote= readDoubles(in, nsl);
          satk= readDoubles(in, nsl);
          cng = readDouble(in);
          cnp = readDouble(in);
          sa = readDouble(in);
          om = readDoubles(in, nsl);
          ph= readDoubles(in, nsl);
          caco3 = readDoubles(in, nsl);
          cec= readDoubles(in, nsl);
          sob = readDoubles(in, nsl);
          ec = readDoubles(in, nsl);
          sar = readDoubles(in, nsl);
          an = readDoubles(in, nsl);
          ap = readDoubles(in, nsl);
 }
 // reads the next line, skipping lines that start with '#'
 private String readLine (BufferedReader in){
 String line;
 try{
  // An IOException is turned into null, the same result as end of file.
  line=in.readLine();}
 catch(IOException ex) {return null;}
 if(line==null)return line;
 // Skips any run of consecutive '#' lines, such as the headers writeIfc writes. An empty line,
 // such as an empty taxonomic order, is returned as it is.
 if(line.startsWith("#")){
  line=readLine(in);
 }
 return line;
}
 /**
  * The per-layer arrays, the grid's 29 layer columns first (the order of layvar), then the ones the
  * grid does not show. Writing into an element writes into the record.
  */
 double[][] layers() {
  // Builds a new outer array on each call, so replacing one of its rows does not change the
  // record's fields.
  return new double[][]{lthk,psan,psil,pcla,proc,sfc,sfm,sff,sfvf,bddry,bd3b,aggmd,aggsd,maxagsz,
   minagsz,aggden,aggsta,iswc,sswc,fcwc,wpwc,b1ss,cb,pote,satk,om,ph,caco3,cec,wdc,sob,ec,sar,an,ap};
 }
 /**
  * Inserts an all-zero layer before layer at (del 0), or deletes layer at (del 1).
  */
 void moveLayers(int at, int del) {
  double[][] l = layers();
  for (int k = 0; k < l.length; k++) {
   // The new length is nsl+1 on insert and nsl-1 on delete. With nsl 3 and at 1, inserting turns
   // [a,b,c] into [a,0,b,c]: the first copy keeps a, and the second moves b and c one slot right.
   // Deleting copies a, then c into slot 1, giving [a,c].
   double[] n = new double[nsl+1-2*del];
   System.arraycopy(l[k], 0, n, 0, at);
   System.arraycopy(l[k], at+del, n, at+1-del, nsl-at-del);
   l[k] = n;
  }
  // l[k] = n only replaced rows of the temporary array from layers(), so each field is pointed at
  // its new array here, in the same order.
  lthk=l[0]; psan=l[1]; psil=l[2]; pcla=l[3]; proc=l[4]; sfc=l[5]; sfm=l[6]; sff=l[7]; sfvf=l[8];
  bddry=l[9]; bd3b=l[10]; aggmd=l[11]; aggsd=l[12]; maxagsz=l[13]; minagsz=l[14]; aggden=l[15];
  aggsta=l[16]; iswc=l[17]; sswc=l[18]; fcwc=l[19]; wpwc=l[20]; b1ss=l[21]; cb=l[22]; pote=l[23];
  satk=l[24]; om=l[25]; ph=l[26]; caco3=l[27]; cec=l[28]; wdc=l[29]; sob=l[30]; ec=l[31]; sar=l[32];
  an=l[33]; ap=l[34];
  // nsl follows the new length, so later calls and writeIfc see the resized count.
  nsl=lthk.length;
 }
 /**
  * Takes the identification grid's data row: state, county, survey area, survey id, map unit
  * symbol, component name, component percent and taxonomic order.
  */
 void setIdent(Vector v) {
  // Every element must be a String and there must be at least eight, or toArray or the indexing
  // throws. Only the state value is trimmed.
  String[] s = (String[]) v.toArray(new String[0]);
  pd=s[0].trim(); cnty=s[1]; ssan=s[2]; ssid=s[3]; mus=s[4]; cn=s[5]; cp=s[6]; taxo=s[7];
 }
 /**
  * Index k sets the k-th value in survar's order, from 1 for sct to 18 for crsf; any other index
  * changes nothing.
  */
 public void updateSurface(int index,double value)
  {
   switch(index)
    {
     case 1:
      sct=value;
      break;
     case 2:
      scd=value;
      break;
     case 3:
      scs=value;
      break;
     case 4:
      scf=value;
      break;
     case 5:
      lmcm=value;
      break;
     case 6:
      lmcf=value;
      break;
     case 7:
      rr=value;
      break;
     case 8:
      ro=value;
      break;
     case 9:
      rh=value;
      break;
     case 10:
      rs=value;
      break;
     case 11:
      rw=value;
      break;
     case 12:
      cng=value;
     break;
     case 13:
      cnp=value;
      break;
     case 14:
      sa=value;
      break;
     case 15:
      cns=value;
      break;
     case 16:
      crh=value;
      break;
     case 17:
      crsd=value;
      break;
     case 18:
      crsf=value;
      break;
    }
  }
 public void writeIfc(String fn)
  {
   // Cuts the file name at its first '.', so "dir.1/a.b.txt" becomes "dir.1/a". A leading dot is kept.
   int sep=fn.lastIndexOf(File.separatorChar)+1;
   int dot=fn.indexOf('.',sep);
   if(dot>sep) fn=fn.substring(0,dot);
   // Every space in the file name becomes '_', so "my soil" gives "my_soil.ifc".
   filnam= fn.substring(0,sep)+(fn.substring(sep)+".ifc").replace(' ','_');
   // adjust runs before the file opens, so the record is clamped even when opening fails.
   adjust();
   PrintWriter out;
  	try
	{
	 out = new PrintWriter(new FileWriter(filnam));
	}
	catch(IOException e)
	{
	 // A file that cannot be opened is reported on standard error, and nothing is written.
	 System.err.println(e);
	 return;
	}
       // Writes the ID line in the form prsSoilID parses; pd, cnty and ssan are not part of it.
       out.println("Soil ID "+ssid+"-"+mus+"-"+cn+"-"+cp+"-"+text);
	out.println("# Taxorder");
       out.println(taxo);
       out.println("# number of soil layers");
       // The count is written before the arrays, because readIfc needs it to read them.
       out.println(nsl);
       printarray(out, "# soil layer thickness (mm)", lthk, 0);
       printarray(out, "# sand", psan, 3);
       printarray(out, "# silt", psil, 3);
       printarray(out, "# clay", pcla, 3);
       printarray(out, "# rock", proc, 3);
       printarray(out, "# coarse sand", sfc, 3);
       printarray(out, "# medium sand", sfm, 3);
       printarray(out, "# fine sand", sff, 3);
       printarray(out, "# very fine sand", sfvf, 3);
       printarray(out, "# water disp. clay", wdc, 3);
       printarray(out, "# bulk density dry", bddry, 3);
       printarray(out, "# bulk density 1/3 bar", bd3b, 3);
       printarray(out, "# AGGREGATES---gmd", aggmd,3);
       printarray(out, "# AGGREGATES---gsd", aggsd, 3);	
       printarray(out, "# AGGREGATES---max size", maxagsz, 3);
       printarray(out, "# AGGREGATES---min size", minagsz, 3);
       printarray(out, "# AGGREGATES---density", aggden, 3);
       printarray(out, "# AGGREGATES---stability", aggsta, 3);
       printvalue(out, "# CRUST---thickness (mm)", sct, 3);
       printvalue(out, "# CRUST---density", scd, 3);
       printvalue(out, "# CRUST---stability", scs, 2);
       printvalue(out, "# CRUST---fraction", scf, 2);
       printvalue(out, "# loose material on crust---mass", lmcm, 2);
       printvalue(out, "# loose material on crust---fraction", lmcf, 2);
       printvalue(out, "# roughness--random", rr, 2);
       printvalue(out, "# roughness--orientation", ro, 2);
       printvalue(out, "# roughness--height", rh, 2);
       printvalue(out, "# roughness--spacing", rs, 2);
       printvalue(out, "# roughness--width", rw, 2);
       printarray(out, "# water content initial value", iswc, 3);
       printarray(out, "# water content saturation", sswc, 3);
       printarray(out, "# water content field capacity", fcwc, 3);
       printarray(out, "# water content wilting point", wpwc, 3);
       printarray(out, "# 0.1bar on sand soil", b1ss, 3);
       printarray(out, "# CB", cb, 3);
       printarray(out, "# air entry potential", pote, 3);
       // satk keeps up to ten decimals, so 0.00000123 stays "0.00000123" where three decimals
       // would give "0".
       printarray(out, "# sat. hydraulic conductivity", satk, 10);
       printvalue(out, "# curve cumber---good", cng, 2);
       printvalue(out, "# curve cumber---poor", cnp, 2);
       printvalue(out, "# soil albedo---dry", sa, 3);
       printarray(out, "# organic matter", om, 3);
       printarray(out, "# pH", ph, 2);
       printarray(out, "# CaCO3", caco3, 2);
       printarray(out, "# CEC", cec, 2);
       printarray(out, "# Sum of Bases", sob, 2);
       printarray(out, "# EC", ec, 2);
       printarray(out, "# SAR", sar, 2);
       printarray(out, "# available nitrogen", an, 2);
       printarray(out, "# available phosphorus", ap, 2);
       // Closing flushes the buffered output to the file.
       out.close();
  }
}
