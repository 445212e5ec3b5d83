package com.tallavia.books.request.metadata;

/**
 * Each status carries the line shown under the heading of the book details text.
 */
public enum Metadata$DownloadStatus {AVAILABLE("Available for download"), NOT_AVAILABLE("Not available for download"), DOWNLOADED("Already downloaded");

    private String description;
        
        final String getDescription() {
            return description;
        }

        Metadata$DownloadStatus(String description) {
            this.description = description; } }
