/*
 * Immutable record of an option, three address and port pairs, and a certificate that is kept only
 * when the text flag says true.
 */
package codec.xml;

public final class Descriptor {
    // option
    public final String option;

    // address1
    public final String address1;

    // address2
    public final String address2;

    // address3
    public final String address3;

    // port1
    public final int port1;

    // port2
    public final int port2;

    // port3
    public final int port3;

    // certificateFlag
    public final boolean certificateFlag;

    // certificate
    public final byte[] certificate;

    // Constructor
    public Descriptor(
            final String option,
            final String address1,
            final String address2,
            final String address3,
            final int port1,
            final int port2,
            final int port3,
            final String certificateFlag,
            final byte[] certificate) {
        this.option = option;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.port1 = port1;
        this.port2 = port2;
        this.port3 = port3;
        // The flag matches "true" in any letter case, so "TRUE" keeps the certificate. Any other
        // text stores false and a zero-length array, and a null flag makes toLowerCase throw
        // NullPointerException.
        if (certificateFlag.toLowerCase().equals("true")) {
            this.certificateFlag = true;
            this.certificate = certificate;
        } else {
            this.certificateFlag = false;
            this.certificate = (new byte[0]);
        }
    }
}
