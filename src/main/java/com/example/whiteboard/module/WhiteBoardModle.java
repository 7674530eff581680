/*
 * Bean for one document entry. Every field is a string, pageCount and docType included, so the
 * blank-whiteboard test is a string comparison and the page count needs a parse.
 */
package com.example.whiteboard.module;

/**
 * One document shown on the whiteboard: background file pattern, id, type ("1" = blank
 * whiteboard) and page count.
 */
public class WhiteBoardModle {
    /**
     * The accessors spell this BKFile while the field is bKFile; code that maps by field name sees
     * the lowercase form.
     */
    private String bKFile;
    private String docID;
    private String docName;
    private String docType;
    /**
     * Text, not a number; a reader parses it before using it as a page total.
     */
    private String pageCount;

    public String getBKFile() {
        return bKFile;
    }

    public void setBKFile(String bKFile) {
        this.bKFile = bKFile;
    }

    public String getDocID() {
        return docID;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
}
