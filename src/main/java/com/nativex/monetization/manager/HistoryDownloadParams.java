/*
 * Holds the start and stop range for a history download, given directly or copied from other
 * DownloadParams, and reports a fixed sort column and order of 1.
 */
package com.nativex.monetization.manager;

/**
 * Class for history download parameters.
 */
public class HistoryDownloadParams extends DownloadParams
{
    public HistoryDownloadParams(int start, int stop) {
        super(start, stop);
    }
    public HistoryDownloadParams(DownloadParams downloadParams) {
        super(downloadParams.getStart(),downloadParams.getStop());
    }
    public int getSortColumn() {
        return 1;
    }
    public int getSortOrder() {
        return 1;
    }
}
