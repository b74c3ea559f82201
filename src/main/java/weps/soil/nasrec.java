/*
 * Reads soil component records from a '|'-separated text file and resamples each component's
 * horizon data onto a new set of layers returned as an ifcrec. loadNasFile skips a header line,
 * then builds one nasrec per component, taking the component fields and the layer count from the
 * first ten fields of a line and one layer's 22 values per line, with empty fields filled by
 * insspc first. Before split is called, adjlay must hold the number of usable leading layers;
 * loadNasFile sets it to numlay and adjLayers can lower it. split picks new boundaries, makmat
 * turns source and new thicknesses into overlap weights, cvtlay averages each property with them,
 * and split2 derives aggregate and water properties from the result.
 */
package weps.soil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class nasrec {
   String	state="";
   String	county="";
   String	ssaname="";
   String	ssaid="";
   String     	musym="";
   String   	compname="";
   String 	comppct="";
   String	taxorder="";
   double 	albedodry=0.0;
   int 		numlay=0;		// maximum 10
   /**
    * Number of leading layers that split resamples; loadNasFile sets it to numlay and adjLayers
    * lowers it to the index of the first layer missing a key value.
    */
   int		adjlay=0;

   double[]	hzdept;		// upper layer depth
   double[]	hzdepb;		// bottom layer depth
   double[]	hzthk;		// layer thickness
   String[] 	texture;	// texture
   double[]	claytotal;	// total clay percent
   double[]	sandtotal;	// total sand percent
   double[] 	sandco;		// sand coarse
   double[] 	sandmed;	// sand medium
   double[] 	sandfine;	// sand fine
   double[]	sandvf;		// sand very fine
   double[]	dbthirdbar;	// density @1/3bar
   double[]	dbovendry;	// density oven dry
   double[]	wthirdbar;	// water @1/3bar
   double[]	w15thbar;	// water @15 bar
   double[]	ksat;		// ksat
   double[]	cec7;		// CEC @7
   double[]	ecec;		// Effective CEC
   double[]	om;		// organic matter
   double[]	caco3;		// calcium carbonate
   double[]	ph1to1h2o;	// pH in 1:1 water
   double[]	ph01mcacl2;	// pH in 0.01M CaCl2
   double[] 	fragvol;	// rock fragment volume
   double[]	layvar[]={hzdept, hzdepb, hzthk, hzthk, claytotal, sandtotal, sandco, 
	sandmed, sandfine, sandvf, dbthirdbar, dbovendry, wthirdbar, w15thbar, 
	ksat, cec7, ecec, om, caco3, ph1to1h2o, ph01mcacl2, fragvol};


   /**
    * Leaves numlay 0 and every layer array null; loadNasFile builds its records with the sized
    * constructor instead.
    */
   public nasrec() {
   }

   /**
    * Allocates every layer array with nlay slots; with nlay 0 they stay null, which dmpnas and
    * adjLayers tolerate because their loops then run zero times.
    */
   public nasrec(int nlay) {
      numlay=nlay;
      if (numlay==0) return;
      hzdept = new double[numlay];
      hzdepb = new double[numlay];
      hzthk = new double[numlay];
      texture = new String[numlay];
      claytotal = new double[numlay];
      sandtotal = new double[numlay];
      sandco = new double[numlay];      
      sandmed = new double[numlay];      
      sandfine = new double[numlay];      
      sandvf = new double[numlay];      
      dbthirdbar = new double[numlay];      
      dbovendry = new double[numlay];      
      wthirdbar = new double[numlay];      
      w15thbar = new double[numlay];      
      ksat = new double[numlay];      
      cec7 = new double[numlay];      
      ecec = new double[numlay];      
      om = new double[numlay];      
      caco3 = new double[numlay];      
      ph1to1h2o = new double[numlay];      
      ph01mcacl2 = new double[numlay];      
      fragvol = new double[numlay];      
   }

   /**
    * Stops at the first layer whose clay, sand, either bulk density or ksat is zero and sets
    * adjlay to its index, so layers 0 to adjlay-1 are the complete ones; if every layer is
    * complete, adjlay keeps its previous value. Example: ksat 3, 5, 0, 2 gives adjlay 2.
    */
   public void adjLayers() {
      int i;

      for (i=0; i<numlay; i++) {
         if (claytotal[i] ==0 || sandtotal[i] == 0 || dbthirdbar[i] == 0 || 
             dbovendry[i]==0 || ksat[i]==0) {
	    adjlay=i;
	    break;
         }
      }
   }


   /**
    * Each new layer value is the sum over source layers of transmat[i][np]*sourcelay[i]; because
    * makmat's columns sum to 1, this is a thickness-weighted average. Example: weights 1/3 and 2/3
    * on clay 20 and 40 give 33.3. transmat needs at least sourcelay.length rows and newnlay
    * columns.
    */
   private double[] cvtlay(double sourcelay[], double[][] transmat, int newnlay) {
      int i, np;
      double[] newvar;

      newvar=new double[newnlay];
      for (np=0; np<newnlay; np++) {
         for (i=0; i<sourcelay.length; i++) newvar[np]+=transmat[i][np]*sourcelay[i];
      }
      return newvar;
   }


   /**
    * Prints every scalar field and, for each of the numlay layers, every layer array value to
    * standard output for inspection.
    */
   public void dmpnas() {
      int	i;

      System.out.println("dmpnas: "+this);
      System.out.println("state "+state);
      System.out.println("county "+county);
      System.out.println("ssaname "+ssaname);
      System.out.println("ssaid "+ssaid);
      System.out.println("musym "+musym);
      System.out.println("compname "+compname);
      System.out.println("comppct "+comppct);
      System.out.println("taxorder "+taxorder);
      System.out.println("albedory "+albedodry);
      System.out.println("numlay "+numlay);
      for (i=0; i<numlay; i++) {
          System.out.println(" "+i+" hzdept "+hzdept[i]);
          System.out.println(" "+i+" hzdepb "+hzdepb[i]);
          System.out.println(" "+i+" hzthk "+hzthk[i]);
          System.out.println(" "+i+" texture "+texture[i]);
          System.out.println(" "+i+" claytotal "+claytotal[i]);
          System.out.println(" "+i+" sandtotal "+sandtotal[i]);
          System.out.println(" "+i+" sandco "+sandco[i]);
          System.out.println(" "+i+" sandmed "+sandmed[i]);
          System.out.println(" "+i+" sandfine "+sandfine[i]);
          System.out.println(" "+i+" sandvf "+sandvf[i]);
          System.out.println(" "+i+" dbthirdbar "+dbthirdbar[i]);
          System.out.println(" "+i+" dbovendry "+dbovendry[i]);
          System.out.println(" "+i+" wthirdbar "+wthirdbar[i]);
          System.out.println(" "+i+" w15thbar "+w15thbar[i]);
          System.out.println(" "+i+" ksat "+ksat[i]);
          System.out.println(" "+i+" cec7 "+cec7[i]);
          System.out.println(" "+i+" ecec "+ecec[i]);
          System.out.println(" "+i+" om "+om[i]);
          System.out.println(" "+i+" caco3 "+caco3[i]);
          System.out.println(" "+i+" ph1to1h2o "+ph1to1h2o[i]);
          System.out.println(" "+i+" ph01mcac12 "+ph01mcacl2[i]);
          System.out.println(" "+i+" fragvol "+fragvol[i]);
      }
   }


   // fill empty '|'-separated fields (including a trailing one) with "0.0"
   private String insspc(String ain) {
      String aout="";
      int i;
      char cprev='\0';
      char cnew='\0';

      if (ain==null) return null;
      // Example: "a||b|" becomes "a|0.0|b|0.0"; a leading empty field is not filled, since no '|'
      // comes before it.
      for (i=0; i<ain.length(); i++) {
         cnew=ain.charAt(i);
	if (cprev=='|' && cnew=='|') aout+="0.0";
	aout+=cnew;
	cprev=cnew;
      }
      if (cnew=='|') aout+="0.0";
      return aout;
   }


   /**
    * Returns one nasrec per component, or null if the file cannot be opened or read, a first line
    * has fewer than eleven fields, or a layer count exceeds 10. The array is sized by the file's
    * total line count, so the slots after the last record are null.
    */
   public nasrec[] loadNasFile(String nasname) {
      String line=null;
      int i, j, nlay, nsq;
      StringTokenizer toks;
      nasrec nr[] = null;
      String ta;
      nasrec	nasitm;
      BufferedReader dfile = null;

      try {
         dfile =
         new BufferedReader(new FileReader(new File(nasname)));

      } catch (IOException ioe) {
         System.err.println(ioe);
         return null;
      }

      // This first pass only counts lines to size the result array; the file is then reopened to
      // read again from the start.
      nsq=0;
      try {
         while ((line=dfile.readLine()) != null) nsq++;
         dfile.close();
      } catch (IOException npfe) {
      }

      nr=new nasrec[nsq];

      try {
         dfile =
         new BufferedReader(new FileReader(new File(nasname)));

      } catch (IOException ioe) {
         System.err.println(ioe);
         return null;
      }

      try {
         // Discards the header line.
         dfile.readLine();
      } catch (IOException ioe) {
         System.err.println(ioe);
         return null;
      }

      line=null;
      nsq=0;
      i=0;

      while (true) {

         try {
            if ((line=dfile.readLine()) == null) break;
            // Empty fields must be filled before tokenizing, because StringTokenizer merges
            // adjacent delimiters and would shift every later field left.
            line=insspc(line);
         } catch (IOException ioe) {
            System.err.println(ioe);
            return null;
         }

         // A blank line, such as a trailing one, holds no component.
         if (line.trim().length()==0) continue;
         toks = new StringTokenizer(line, "|");
         ta=null;
         // Reads the first ten fields and keeps the tenth, the layer count; each must be followed
         // by another field, since layer values come after the count.
         for (i=0; i<10 && toks.hasMoreTokens(); i++) {
            ta=toks.nextToken().trim();
            if (!toks.hasMoreTokens()) {
               System.err.println("readnas: not enough tokens in line (2)");
               return null;
            }
         }
         // The count sizes the record's arrays here and is parsed again below into numlay; a
         // non-integer count throws NumberFormatException out of this method.
         nlay=Integer.valueOf(ta).intValue();
         nasitm = new nasrec(nlay);

         // Restarts at the first field so the record is filled in field order.
         toks = new StringTokenizer(line, "|");

         nasitm.state=toks.nextToken().trim();
         nasitm.county=toks.nextToken().trim();

         nasitm.ssaname=toks.nextToken().trim();
         nasitm.ssaid=toks.nextToken().trim();
         nasitm.musym=toks.nextToken().trim();
         nasitm.compname=toks.nextToken().trim();
         nasitm.comppct=toks.nextToken().trim();
         nasitm.taxorder=toks.nextToken().trim();
         nasitm.albedodry=nxttok(0.00, toks);
         nasitm.numlay=nxttok(0, toks);
         nasitm.adjlay=nasitm.numlay;
	// A count above 10 aborts the whole load, discarding the records already read.
	if (nasitm.numlay>10) return null;
         // Each layer takes 22 fields in this order; every layer line after the first repeats the
         // ten component fields, which are skipped below.
         for (j=0; j<nasitm.numlay; j++) {
            nasitm.hzdept[j]=nxttok(0.0, toks);
            nasitm.hzdepb[j]=nxttok(0.0, toks);
            nasitm.hzthk[j]=nxttok(0.0, toks);
            // Texture is read with nextToken directly, so a missing field throws
            // NoSuchElementException instead of defaulting.
            nasitm.texture[j]=toks.nextToken().trim();

            nasitm.claytotal[j]=nxttok(0.0, toks);
            nasitm.sandtotal[j]=nxttok(0.0, toks);
            nasitm.sandco[j]=nxttok(0.0, toks);
            nasitm.sandmed[j]=nxttok(0.0, toks);
            nasitm.sandfine[j]=nxttok(0.0, toks);
            nasitm.sandvf[j]=nxttok(0.0, toks);
            nasitm.dbthirdbar[j]=nxttok(0.0, toks);
            nasitm.dbovendry[j]=nxttok(0.0, toks);
            nasitm.wthirdbar[j]=nxttok(0.0, toks);
            nasitm.w15thbar[j]=nxttok(0.0, toks);
            nasitm.ksat[j]=nxttok(0.0, toks);
            nasitm.cec7[j]=nxttok(0.0, toks);
            nasitm.ecec[j]=nxttok(0.0, toks);
            nasitm.om[j]=nxttok(0.0, toks);
            nasitm.caco3[j]=nxttok(0.0, toks);
            nasitm.ph1to1h2o[j]=nxttok(0.0, toks);
            nasitm.ph01mcacl2[j]=nxttok(0.0, toks);
            nasitm.fragvol[j]=nxttok(0.0, toks);
	    // Stops after the last layer so the next component's line is not consumed here.
	    if (j==nasitm.numlay-1) break;
            try {
               // At end of file mid-component, the record is kept with its remaining layers zero
               // and their texture null.
               if ((line=dfile.readLine()) == null) break;
               line=insspc(line);
            } catch (IOException ioe) {
               System.err.println(ioe);
               break;
            }
            toks = new StringTokenizer(line, "|");
            // skip the leading component fields of the next layer line
            for (i=0; i<10; i++) {
                  if (!toks.hasMoreTokens()) break;
                  ta=toks.nextToken().trim();
            }
         }

         nr[nsq++]=nasitm;
      }

      return nr;
   }

   /**
    * Builds a source-by-destination matrix of thickness weights. It walks both thickness lists
    * together, giving each cell the overlap min(source left, dest left), subtracting that from
    * both and advancing whichever is used up; each column is then divided by its sum. Example:
    * source 10, 20 and dest 5, 15, 10 give overlap columns 5|0, 5|10, 0|10 and weights 1|0,
    * 1/3|2/3, 0|1.
    */
   private double[][] makmat(double[] source, double[] dest) {

       double[] srcLeft, destLeft;
       int srcCtr=0;
       int ndst, i, destCtr=0;
       double transmat[][];

       // Works on copies so the caller's thickness arrays are not reduced.
       srcLeft=source.clone();
       destLeft=dest.clone();
      
       ndst=destLeft.length;
       transmat=new double[source.length][ndst];
         try {
         // The loop runs while either list has thickness left; an index past the end of either
         // array ends it through the catch below, which prints a message and keeps the cells
         // filled so far.
         while (srcCtr<source.length || destCtr<dest.length) {
            transmat[srcCtr][destCtr]=srcLeft[srcCtr]>destLeft[destCtr]?destLeft[destCtr]:srcLeft[srcCtr];
            srcLeft[srcCtr]-=transmat[srcCtr][destCtr];
            destLeft[destCtr]-=transmat[srcCtr][destCtr];
            if (srcLeft[srcCtr]<=0.0) srcCtr++;
            if (destLeft[destCtr]<=0.0) destCtr++;
         }
         } catch (ArrayIndexOutOfBoundsException e) {System.out.println("makmat error 1 "+e);}

         try {
         // Normalizing each column to sum 1 makes cvtlay produce averages rather than
         // thickness-weighted sums.
         for (destCtr=0; destCtr<ndst; destCtr++) {
            double csum=0.0;
            for (srcCtr=0; srcCtr<source.length; srcCtr++) csum+=transmat[srcCtr][destCtr];
            for (i=0; i<source.length; i++) transmat[i][destCtr]/=csum;
         }
         } catch (ArrayIndexOutOfBoundsException e) {System.out.println("makmat error 2 "+e);}
         return transmat;
   }

   /**
    * A missing field or one that does not parse gives 0.0; only the unparseable case prints a
    * message.
    */
   private double nxttok(double def, StringTokenizer tk) {
      String tm;
      try {
         tm=tk.nextToken();
      } catch (NoSuchElementException nsee) {
         return 0.0;
      }
      
      if (tm==null) return 0.0;
      tm=tm.trim();
      try {
         return Double.valueOf(tm.trim()).doubleValue();
      } catch (NumberFormatException nfe) {
      System.err.println("nxttok: bad number "+tm);
         return 0.0;
      }
   }

   /**
    * Unlike the double version, a missing or non-integer field throws, and the exception leaves
    * loadNasFile.
    */
   private int nxttok(int def, StringTokenizer tk) {
      String tm;

      tm=tk.nextToken().trim();
      if (tm==null) return 0;

      return(Integer.valueOf(tm).intValue());
   }


   /**
    * Builds new layer boundaries 1, 5, then one near 12.5, then one 5 to 10 deeper, then the
    * deeper source bottoms. For bottoms 8, 20, 40, 100 with adjlay 4, the boundaries are 1, 5,
    * 12.5, 20, 40, 100. Needs adjlay >= 1 and some bottom deeper than 5.
    */
   public ifcrec split() {
      double[] newdepts;
      int		i, k, j;
      int newl, nnl;
      double[][] mat;
      ifcrec tmprec;

      // Sizes the boundary list at adjlay+4, for the fitted boundaries plus the source bottoms
      // copied after them.
      newl=adjlay+4;
      newdepts=new double[newl];
      j=0; k=1;
      newdepts[j]=1.0; newdepts[k]=5.0;
      // Finds the first source layer ending below 5; its bottom becomes the third boundary if it
      // lies from 10 to 15, otherwise 12.5 is used.
      for (i=j; hzdepb[i]<=newdepts[k]; i++);
      if (hzdepb[i]>=10.0 && hzdepb[i]<=15.0) newdepts[++k]=hzdepb[i];
      else newdepts[++k]=12.5;
      // More boundaries are added only when the deepest usable bottom lies below the third
      // boundary; otherwise the layering stops there, e.g. usable bottoms 6, 12 give 1, 5, 12.5.
      if (newdepts[k]<hzdepb[adjlay-1]) {
         for (j=i; hzdepb[i]<=newdepts[k]; i++);
         // The next source bottom becomes the fourth boundary if it lies 5 to 10 below the third,
         // otherwise the third plus 7.5 is used.
         if (hzdepb[i]>=newdepts[k]+5.0 && hzdepb[i]<=newdepts[k]+10.0) {
            newdepts[k+1]=hzdepb[i];
	 }
         else newdepts[k+1]=newdepts[k]+7.5;
         k++;
         // Skip source bottoms not below the last boundary so the boundaries keep increasing.
         for (; i<adjlay && hzdepb[i]<=newdepts[k]; i++);
         k++;
         // The remaining usable source bottoms become the deeper boundaries unchanged.
         for (; i<adjlay; i++) {
            newdepts[k++]=hzdepb[i];
         }
      }
      else k++;
      
      // nnl is the number of boundaries and of new layers.
      nnl=k;
      tmprec=new ifcrec(nnl);

      // Layer i spans boundary i-1 to boundary i; layer 0 is not set in this loop.
      for (i=1; i<nnl; i++) {
         tmprec.ldepb[i]=newdepts[i];
         tmprec.ldept[i]=newdepts[i-1];
         tmprec.lthk[i]=tmprec.ldepb[i]-tmprec.ldept[i];
      }

      mat=makmat(hzthk, tmprec.lthk);
      tmprec.pcla=cvtlay(claytotal, mat, nnl);
      tmprec.psan=cvtlay(sandtotal, mat, nnl);
      for (i=0; i<nnl; i++) {
         // Silt is 100 minus clay and sand, taken while the values are still percents.
         tmprec.psil[i]=100.0-(tmprec.pcla[i]+tmprec.psan[i]);
      }
      tmprec.proc=cvtlay(fragvol, mat, nnl);
      tmprec.sfc=cvtlay(sandco, mat, nnl);
      tmprec.sfm=cvtlay(sandmed, mat, nnl);
      tmprec.sff=cvtlay(sandfine, mat, nnl);
      tmprec.sfvf=cvtlay(sandvf, mat, nnl);
      tmprec.bddry=cvtlay(dbovendry, mat, nnl);
      tmprec.bd3b=cvtlay(dbthirdbar, mat, nnl);
      tmprec.fcwc=cvtlay(wthirdbar, mat, nnl);
      tmprec.wpwc=cvtlay(w15thbar, mat, nnl);
      tmprec.satk=cvtlay(ksat, mat, nnl);
      tmprec.om=cvtlay(om, mat, nnl);
      // The first layer decides the pH source for all layers: water pH if positive, otherwise
      // CaCl2 pH; CEC below follows the same rule.
      if (ph1to1h2o[0] > 0) tmprec.ph=cvtlay(ph1to1h2o, mat, nnl);
      else tmprec.ph=cvtlay(ph01mcacl2, mat, nnl);
      tmprec.caco3=cvtlay(caco3, mat, nnl);
      if (cec7[0] > 0) tmprec.cec=cvtlay(cec7, mat, nnl);
      else tmprec.cec=cvtlay(ecec, mat, nnl);

      // Scales depths and thicknesses by 10, turns percents into fractions and divides ksat by
      // 1e6; split2 works on these scaled values, e.g. its ldepb >= 300 test and its clay*100
      // terms.
      for (i=0; i<nnl; i++) {
         tmprec.lthk[i]*=10.0;
         tmprec.ldepb[i]*=10.0;
         tmprec.ldept[i]*=10.0;
         tmprec.psan[i]/=100.0;
         tmprec.pcla[i]/=100.0;
         tmprec.psil[i]/=100.0;
         tmprec.proc[i]/=100.0;
         tmprec.sfc[i]/=100.0;
         tmprec.sfm[i]/=100.0;
         tmprec.sff[i]/=100.0;
         tmprec.sfvf[i]/=100.0;

         tmprec.satk[i]/=1.0e6;

         tmprec.fcwc[i]/=100.0;
         tmprec.wpwc[i]/=100.0;
         tmprec.om[i]/=100.0;
         tmprec.caco3[i]/=100.0;
      }

      tmprec.pd=state;
      tmprec.cnty=county;
      tmprec.ssan=ssaname;
      tmprec.ssid=ssaid;
      tmprec.mus=musym;
      tmprec.cn=compname;
      tmprec.cp=comppct;
      tmprec.taxo=taxorder;
      tmprec.sa=albedodry;

      // Only the first source layer's texture is kept.
      tmprec.text=texture[0];

      tmprec=split2(tmprec);

      return tmprec;
   }

   /**
    * Fills derived per-layer properties of it from its fractional sand, silt, clay, organic matter
    * and carbonate and its scaled depths, then sets surface values from layer 0 and fixed
    * constants.
    */
   private ifcrec split2(ifcrec it) {
      int i;
      double xt;

      for (i=0; i<it.nsl; i++) {
         it.aggmd[i]=Math.exp(1.343-2.235*it.psan[i]-1.226*it.psil[i]-0.0238*it.psan[i]/it.pcla[i]+33.6*it.om[i]+6.85*it.caco3[i])*(1+0.006*it.ldepb[i]);
         it.aggsd[i]=18.01-0.0741*it.aggmd[i];

         it.maxagsz[i]=Math.pow(it.aggsd[i], 1.5)*it.aggmd[i]+0.84;
         it.minagsz[i]=0.01;
         // Example: ldepb 100 gives 2.01*(0.72+0.092) = 1.632; from 300 on it is fixed at 2.0.
         if (it.ldepb[i]>=300.0) it.aggden[i]=2.0;
         else it.aggden[i]=2.01*(0.72+0.00092*it.ldepb[i]);

         // Example: clay fraction 0.2 gives 0.83+3.14-0.952 = 3.018.
         it.aggsta[i]=0.83+15.7*it.pcla[i]-23.8*Math.pow(it.pcla[i],2.0);
         it.iswc[i]=(it.fcwc[i]+it.wpwc[i])/2.0;

	 // The ratio of natural logs gives the base-10 log of the clay percent.
	 xt=-0.0007251*it.psan[i]*100.0+0.1276*(Math.log(it.pcla[i]*100.0)/Math.log(10.0));
         xt=0.332+xt;
         it.sswc[i]=xt;

         xt=-3.14+-0.00222*Math.pow(it.pcla[i]*100.0, 2.0)+-0.00003484*Math.pow(it.psan[i]*100.0,2.0)*it.pcla[i]*100.0;
         it.cb[i]=-xt;
         xt=-100.0*Math.exp((-4.396-0.0715*(it.pcla[i]*100.0)-0.000488*Math.pow(it.psan[i]*100.0,2.0)-0.00004285*Math.pow(it.psan[i]*100.0,2.0)*(it.pcla[i]*100.0)));
         // pote uses sswc before it is divided by bd3b below, so that division has to stay last in
         // the loop.
         it.pote[i]=xt*Math.pow(it.sswc[i], -it.cb[i]);
         it.an[i]=0.0;
         it.ap[i]=0.0;
         it.bgbm[i]=0.0;
         it.rbm[i]=0.0;

    	 it.sswc[i]/=it.bd3b[i];
      }

      // The surface values take layer 0's aggregate density and stability.
      it.sct=0.01;
      it.scd=it.aggden[0];
      it.scs=it.aggsta[0];
      it.rr=4.0;
      return it;
   }
}
