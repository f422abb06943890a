package jalrolor.license;

import com.mindprod.base64.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.app.Manager;

/**
 * This component is responsible for checking if a valid license can be
 * located for the application. It also provides information about the
 * provided license.
 */
public final class LicenseManager extends Manager {

    /**
     * Verification engine built from the public key in the bundled certificate. It is reused for
     * every license file tried, because verify() returns it to its freshly initialized state.
     * getSignature() shares it with other code.
     */
    private Signature signature;

    /**
     * The license number of this installation.
     */
    private int licenseNumber;

    /**
     * Version of this installation's license.
     */
    private float licenseVersion;

    /**
     * Type of this installation's license.
     */
    private String licenseType;

    /**
     * Issue date for this installation's license.
     */
    private GregorianCalendar issueDate;

    /**
     * Expiry date for this installation's license.
     */
    private GregorianCalendar expiryDate;

    /**
     * License data from which the license of this installation
     * was obtained. Includes the digital signature.
     */
    private byte[] licenseData;

    /**
     * Initializes the (singleton) component. Reads the certificate.
     * Tries to locate a valid license file.
     * Terminates the application if no valid license file can be found.
     *
     * @param appl
     *      the application to which this component instance belongs.
     */
    public LicenseManager(ApplicationJalroLor appl) {
        super(appl);

        // read the JalroLor certificate from resource
        String certPath = "data/crypto/jalrolor.cert.txt";
        // Loaded through the system class loader from the class-path root.
        InputStream certStream = ClassLoader.getSystemResourceAsStream(certPath);
        try {
            try {
                // create a certificate factory object
                CertificateFactory factory = CertificateFactory.getInstance("X.509");

                // read certificate
                X509Certificate cert = (X509Certificate)factory.generateCertificate(certStream);

                // obtain JalroLor public signature verification key
                PublicKey pk = cert.getPublicKey();
                // create signature engine for later use
                signature = Signature.getInstance("MD5withRSA");
                // Only verification is set up; this component never creates signatures.
                signature.initVerify(pk);
            }
            finally {
                // The certificate stream is closed whether or not certificate parsing succeeded.
                certStream.close();
            }

        }
        catch (IOException e) {
            // Any failure to build the engine becomes an InternalException. The application then
            // fails instead of falling back to the license loop.
            throw new InternalException(InternalException.LIC_SIG_FAILED);
        }
        catch (GeneralSecurityException e) {
            throw new InternalException(InternalException.LIC_SIG_FAILED);
        }

        // obtain name of license file from settings manager
        String lfname = appl.settingsMgr.getLicenseFilename();

        // hint for more infos on registration via internet
        String reghint =  "For more information on how to register,\n" +
                          "please visit the JalroLor website\n" +
                          "at http://www.vendor.example/jalrolor";

        // initialize loop variables
        int response = JOptionPane.OK_OPTION;
        // The loop below runs until a file verifies or a dialog returns something other than
        // OK_OPTION.
        boolean valid = false;

        // try to locate a bundled licence file on the class path
        InputStream lfstream = ClassLoader.getSystemResourceAsStream("data/lic/jalrolor1.lic");
        // A license bundled on the class path is tried first, before the file named in the
        // settings. Its size is never checked.
        BufferedReader reader = null;
        if (lfstream != null) {
            reader = new BufferedReader(new InputStreamReader(lfstream));
        }

        try {
            // keep reading licence files until the user cancels or a
            // valid licence file has been found
            while (!valid && response == JOptionPane.OK_OPTION) {
                // Re-created on each pass because lfname changes after the user picks a file.
                File file = new File(lfname);

                // check if a bundled licence or a licence file is available
                if (reader == null && !file.exists()) {
                    // non-existent file -> ask user for next filename
                    response = JOptionPane.showConfirmDialog(null,
                                   "License file not found:\n" +
				   lfname + "\n\n" +
				   "Select \"OK\" to locate the file that contains\n" +
				   "the registration key required to run this software.\n\n" +
				   reghint,
				   "License File Not Found",
				   JOptionPane.OK_CANCEL_OPTION,
				   JOptionPane.ERROR_MESSAGE);
                }
                else {
                   // The && binds tighter than ||. A bundled reader skips the size test, and a
                   // disk file must be 86 to 1023 bytes long. A file outside that range is never
                   // opened and is reported as invalid.
                   try {
                        // make sure the file size is around the expected size
                        if (reader != null || file.length() > 85 && file.length() < 1024) {

                            // read license data from file
                            if (reader == null) {
                                // A reader that is still open means the bundled resource, so the
                                // disk file is opened only when none is pending.
                                reader = new BufferedReader(new FileReader(file));
                            }
                            try {
                                String line, base64data;
                                // Lines are joined with no separator, so line breaks in the Base64
                                // text do not affect decoding.
                                for (base64data = ""; (line = reader.readLine()) != null;) {
                                    base64data += line;
                                }

                                // decode the contents of the file
                                Base64 bcodec = new Base64();
                                licenseData = bcodec.decode(base64data);

                                // validate contents of the file
                                if ((new String(licenseData, 0, 2)).equalsIgnoreCase("PB")) {
                                    // check the software version for which the license is valid.
                                    // note that the following command may throw a number format
                                    // exception -> file is corrupted
                                    try {
                                        // Bytes 3-4 and 5-6 hold two-digit version parts joined
                                        // with a dot. For example "01" and "80" give "01.80",
                                        // which parses to 1.8. A non-digit or a short array throws
                                        // a RuntimeException, and the file is treated as invalid.
                                        licenseVersion = Float.parseFloat(new String(licenseData, 3, 2) + "." +
                                                                          new String(licenseData, 5, 2));

                                        // check if license matches the current JalroLor major version
                                        float currentVersion = Float.parseFloat(appl.getMajorVersion());
                                        // Compared against the major version parsed as a float.
                                        // For example, "1" gives 1.0, and a license version of 1.8
                                        // passes.
                                        if (licenseVersion >= currentVersion) {
                                            // check the license type
                                            licenseType = new String(licenseData, 8, 1);

                                            // Only type "S" is accepted. Any other type byte
                                            // leaves valid false.
                                            if (licenseType.equalsIgnoreCase("S")) {

                                                // read the dates
                                                int date, month, year, days;
                                                // Fixed layout: day at bytes 19-20, month at 22-23,
                                                // four-digit year at 25-28, validity in days at
                                                // 30-33.
                                                date = Integer.parseInt(new String(licenseData, 19, 2));
                                                month = Integer.parseInt(new String(licenseData, 22, 2));
                                                year = Integer.parseInt(new String(licenseData, 25, 4));
                                                days = Integer.parseInt(new String(licenseData, 30, 4));
                                                // GregorianCalendar months are zero-based, so a
                                                // month field of "03" becomes index 2.
                                                issueDate = new GregorianCalendar(year, month - 1, date);
                                                expiryDate = new GregorianCalendar(year, month - 1, date);
                                                // Expiry is the issue date plus the day count. With
                                                // days = 0 both dates are equal, which
                                                // getExpiryDate() reports as never expiring.
                                                expiryDate.add(Calendar.DATE, days);

                                                // check the expiration date
                                                if (days == 0 || (new GregorianCalendar()).before(expiryDate)) {

                                                    // read the numeric portion of the license number
                                                    licenseNumber = Integer.parseInt(new String(licenseData, 10, 8));

                                                    // validate the license file by checking its signature
                                                    try {
                                                        // The last 64 bytes are the signature, and the
                                                        // signed part is every byte except the last 65. For
                                                        // a 200-byte array, bytes 0-134 are signed and bytes
                                                        // 136-199 are the signature.
                                                        signature.update(licenseData, 0, licenseData.length - 64 - 1);
                                                        valid = signature.verify(licenseData, licenseData.length - 64, 64);
                                                    }
                                                    catch (SignatureException e) {
                                                        // treat as invalid file
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    catch (RuntimeException e) {
                                        // treat as invalid file
                                    }
                                }
                            } finally {
                                // A closed reader cannot be read again, so later passes must open
                                // the disk file anew.
                                reader.close();
                                // a closed reader cannot be read again; open the next file anew
                                reader = null;
                            }
                        }

                        // check if a licence file with a valid signature has been read
                        if (!valid) {
                            // Reached for undersized, oversized, unparsable, expired or badly
                            // signed files alike. The dialog always names lfname, even when the
                            // bundled resource was the one read.
                            response = JOptionPane.showConfirmDialog(null,
                                 "Invalid license file:\n" +
                                  lfname + "\n\n" +
                                  "Select \"OK\" to locate another file that contains\n" +
                                  "the registration key required to run this software.\n\n" +
                                  reghint,
                                  "Invalid License File",
                                  JOptionPane.OK_CANCEL_OPTION,
                                  JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    catch (IOException e) {
                        // error reading file
                        response = JOptionPane.showConfirmDialog(null,
                                       "Error reading license file:\n" +
                                        e.getMessage() + "\n\n" +
                                        "Select \"OK\" to locate a readable file that contains\n" +
                                        "the registration key required to run this software.\n\n" +
                                        reghint,
                                        "I/O Error",
                                        JOptionPane.OK_CANCEL_OPTION,
                                        JOptionPane.ERROR_MESSAGE);
                    }
                }

                // if the user has not yet canceled the process and no
                // valid license has been found:
                // open file chooser to locate suitable license file
                if (!valid && response == JOptionPane.OK_OPTION) {
                    // The chooser opens at the last tried path.
                    JFileChooser chooser = new JFileChooser(lfname);
                    chooser.addChoosableFileFilter(new LicenseFileFilter());
                    // The chooser result is stored in the same variable the loop tests against
                    // OK_OPTION. APPROVE_OPTION and OK_OPTION are both 0 in Swing, so approving
                    // keeps the loop going and cancelling ends it.
                    response = chooser.showOpenDialog(null);
                    if (response == JFileChooser.APPROVE_OPTION) {
                        // The chosen path replaces lfname and is what gets saved to settings if it
                        // verifies.
                        lfname = chooser.getSelectedFile().getPath();
                    }
                }
            }
        }
        finally {
            // clean up reader
            if (reader != null) {
                try {
                    // A close failure during cleanup is ignored, so it cannot hide the outcome of
                    // the loop.
                    reader.close();
                } catch (IOException e) {}
            }
        }

        // terminate application if no valid license file was provided
        if (!valid) {
            // Exits with status 0 when no valid license is provided, so the constructor never
            // returns without one. Otherwise the accepted path is saved, and the getters below can
            // rely on the license fields being set.
            System.exit(0);
        }

        // remember location of license file in settings
        appl.settingsMgr.setLicenseFilename(lfname);
    }

    /**
     * Returns the signature engine that is initialized to use the
     * JalroLor public key for signature verifications.
     *
     * @return
     *      the signature engine
     */
    public final Signature getSignature() {
        return signature;
    }

    /**
     * Returns the license number of the installation.
     *
     * @return
     *      the license number
     */
    public final String getLicenseNumber() {
        // Leading zeros are lost: the digits "00001234" give "1234".
        return Integer.toString(licenseNumber);
    }

    /**
     * Returns the version for which the installation's license
     * has been issued.
     *
     * @return
     *      the license version
     */
    public final String getLicenseVersion() {
        // Float.toString renders 1.8f as "1.8".
        return Float.toString(licenseVersion);
    }

    /**
     * Returns a human-readable description of the type of
     * license of the installation.
     */
    public final String getLicenseDescription() {
        if (licenseType.equalsIgnoreCase("S")) {
            return "Standard (non-commercial use only)";
        }
        else {
            return "Standard";
        }
    }

    /**
     * Returns the issue date for the current license file
     * in the local notation.
     */
    public final String getIssueDate() {
        DateFormat format = DateFormat.getDateInstance();
        format.setCalendar(issueDate);
        // The formatter uses the default locale and date style.
        return format.format(issueDate.getTime());
    }

    /**
     * Returns the expiry date for the current license file
     * in the local notation.
     */
    public final String getExpiryDate() {
        // Equal dates come only from a day count of 0 in the license.
        if (issueDate.equals(expiryDate)) {
            return "never expires";
        }

        DateFormat format = DateFormat.getDateInstance();
        format.setCalendar(expiryDate);
        return DateFormat.getDateInstance().format(expiryDate.getTime());
    }

    /**
     * Returns the raw data of the current licence file from which
     * is this installation's license was registered.
     */
    public final byte[] getLicenseData() {
        // Returns a copy, so callers cannot alter the stored license bytes.
        byte[] copy = new byte[licenseData.length];
        System.arraycopy(licenseData, 0, copy, 0, licenseData.length);
        return copy;
    }
}
