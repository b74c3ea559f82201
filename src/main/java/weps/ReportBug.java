package weps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a bug report or comment by mail; outcome is left in Global.sendok: 1 sent, negative for
 * recognised failures.
 */
public class ReportBug {
    public ReportBug(String src, String dest, String message,boolean attach,boolean isBug ) {
        // Reset so callers read only this run's result.
        Global.sendok=0;
        String to;
        String from;
        String subject;

        if(isBug == true) {
           to = Global.Dest_bug_email;
           subject="Report a WEPS bug";
        }
        else
        {
            to = Global.Dest_email;
            subject="Comments about WEPS";
        }
        from = src;
        // An empty sender becomes "Unknown".
        if(src.length()==0)
            from="Unknown";

        String host = Global.SMTP_host;
        String filename = "bug.zip";
        boolean debug = false;

        message = Global.getRelease()+"\n"+"OS name: "+System.getProperty("os.name")+"\n"+
                    "OS version: "+System.getProperty("os.version")+"\n\n"+"Short message: \n"+message;
 	// Zip failures are only printed; sending still goes ahead.
 	if(attach){
           try {
                        String zipfilename = filename;
                        ZipOutputStream out = null;

                        // create Zip file
                        out = new ZipOutputStream(new FileOutputStream(zipfilename));

                        String project = Global.getCurrentProject();

                        String pathtmp = Global.getCurrentDir();

                        // The current directory is assumed to end with a separator so "../"
                        // climbs one level.
                        String ndfilename = pathtmp+"../Project Names/"+project+".prj";
                        String ndentry = "projects/bugs/"+project+".prj";
                        writeFileToZip(out, ndfilename, ndentry);

                        //add a dir to zip
                        pathtmp = pathtmp+project;
                        ndentry = "projects/bugs/"+project;

                        writeDirToZip(out,pathtmp,ndentry);

                        // close the Zip files
                        out.close();

                }catch(Exception ex){
                           ex.printStackTrace();
                }
      }
         // first pass goes to the global address, then one per ';'-separated entry of dest
         StringTokenizer stk=new StringTokenizer(dest,";");
         int n=stk.countTokens();
         // n entries in dest give n+1 sends.
         for(int i=0;i<n+1;i++){


 	   Properties props = System.getProperties();
        // This sets the host in JVM-wide system properties, the same object the default session
        // reads its settings from on every send.
        props.put("mail.smtp.host", host);

        Session session = Session.getDefaultInstance(props, null);



        session.setDebug(debug);

        try {



            // create a message
            Message msg = new MimeMessage(session);

            InternetAddress addressFrom = new InternetAddress(from);

            msg.setFrom(addressFrom);

            InternetAddress addressTo = new InternetAddress(to);
            msg.setRecipients(Message.RecipientType.TO, new InternetAddress[]{addressTo});



            msg.setSubject(subject);


            // create and fill the first message part
            MimeBodyPart mbp1 =new MimeBodyPart();
            mbp1.setText(message);

            // create the second message part, attach the file to the message

               MimeBodyPart mbp2 = new MimeBodyPart();

               if(attach) {

                  FileDataSource fds = new FileDataSource(filename);
                  mbp2.setDataHandler(new DataHandler(fds));
                  mbp2.setFileName(filename);
               }
            // create the Multipart and its parts to it
            Multipart mp = new MimeMultipart();
            mp.addBodyPart(mbp1);
            if(attach) mp.addBodyPart(mbp2);

            // add the Multipart to the message
            msg.setContent(mp);

            // set the Date: header
            msg.setSentDate(new Date());
            /*
             * Send the message
             */

             System.out.println("send the message out to SMTP:" + Global.SMTP_host);
             Transport.send(msg);
             // Each recipient overwrites sendok, so it reflects the last send that succeeded or
             // failed with a matched cause.
             Global.sendok=1;

        }
        catch (MessagingException ex) {
            ex.printStackTrace();
            // A host that is unknown or refuses the connection is named in ex itself; 501 and 550
            // are SMTP reply codes for a bad parameter and an unavailable mailbox, found in the
            // nested exception. Unmatched causes leave sendok as it was.
            Exception e=ex.getNextException() ;
            if (e!=null){
               e.printStackTrace();
               String mtmp=e.toString();
               if(ex.toString().indexOf("Unknown SMTP host") !=-1) {Global.sendok=-1; System.out.println("Here is unknown smtp host.....");}
               else if(mtmp.indexOf("501")!=-1) {Global.sendok=-2;System.out.println("Here is wrong domain....");}
               else if(ex.toString().indexOf("Could not connect to SMTP host")!=-1) Global.sendok=-3;
               else if(mtmp.indexOf("550")!=-1) {Global.sendok=-4;System.out.println("Unknown dest email address....");}


              System.out.println("this is ex:"+e.toString());
            }
        }
       // The next recipient is taken after every send but the last: dest "a;b" sends to the global
       // address, then a, then b.
       if(i!=n)to=stk.nextToken();
     }

    }
    /**
     * Recurses into subdirectories, mirroring the path under the entry name.
     */
    private void writeDirToZip(ZipOutputStream out, String path, String entry){

           String[] files=new File(path).list();

           for(int i=0;i< files.length;i++){
               if (new File(path + "/" + files[i]).isDirectory()){
                   writeDirToZip(out,path + "/" + files[i],entry +  "/" + files[i]);
               }
               else{
                   writeFileToZip(out,path + "/" + files[i],entry +  "/" + files[i]);
               }
          }
    }

    /**
     * Errors are printed and the file skipped so other files still go into the zip.
     */
    private void writeFileToZip (ZipOutputStream outZip, String path, String entry){
             System.out.println("ReportBug::writeFileToZip: "+path);
             ZipEntry ze=null;
           try
           {
            ze = new  ZipEntry(entry);


            FileInputStream fis = new FileInputStream(path);

            byte[] buf = new byte[1024];
            int i = 0;

            // The entry is opened before copying in 1024-byte chunks and closed after, completing
            // it.
            outZip.putNextEntry(ze);
            while ((i = fis.read(buf)) != -1) {
                    outZip.write(buf, 0, i);
            }
            //Complete the ZipEntry
            outZip.closeEntry();
    }catch(Exception ex){ex.printStackTrace();}
 }
}
