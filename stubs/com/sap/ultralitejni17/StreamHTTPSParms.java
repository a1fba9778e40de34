/*
 * Stand-in for UltraLite's StreamHTTPSParms, part of the small replacement of the UltraLite Java
 * API in stubs/. Written from its callers in com.talvidor.dao.Dao.
 */
package com.sap.ultralitejni17;

/** The synchronisation server over HTTPS, with the identity of the certificate to accept. */
public class StreamHTTPSParms extends StreamHTTPParms {

    private String certificateName;
    private String certificateCompany;
    private String certificateUnit;
    private String trustedCertificates;

    StreamHTTPSParms() {
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getCertificateCompany() {
        return certificateCompany;
    }

    public void setCertificateCompany(String certificateCompany) {
        this.certificateCompany = certificateCompany;
    }

    public String getCertificateUnit() {
        return certificateUnit;
    }

    public void setCertificateUnit(String certificateUnit) {
        this.certificateUnit = certificateUnit;
    }

    public String getTrustedCertificates() {
        return trustedCertificates;
    }

    public void setTrustedCertificates(String trustedCertificates) {
        this.trustedCertificates = trustedCertificates;
    }
}
