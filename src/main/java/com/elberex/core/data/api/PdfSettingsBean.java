package com.elberex.core.data.api;

import java.io.Serializable;

/**
 * PDF settings of one material or event; null allowPdfSharing means the company setting applies.
 */
public class PdfSettingsBean implements Serializable {

    private final Boolean allowPdfSharing;

    public PdfSettingsBean(Boolean allowPdfSharing) {
        this.allowPdfSharing = allowPdfSharing;
    }

    public Boolean getAllowPdfSharing() {
        return allowPdfSharing;
    }
}
