/*
 * Maps the server's attachment list: obj.resources holds one ResourcesBean per material, with its
 * id, name, size and a display flag. Of ResourcesBean's fields, only the FromD ones have setters,
 * so they are the part written after the answer is parsed, letting one object hold both the
 * listing and what is known of its download.
 */
package com.ixleria.android.libattachment.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

/**
 * A product's attachments (study materials). Each resource may carry the local download state,
 * copied in from the download records ("FromD").
 */
public class AttachmentResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private List<ResourcesBean> resources;

        public List<ResourcesBean> getResources() {
            return resources;
        }

        public static class ResourcesBean {
            /**
             * The id keys everything about a material: AttachMainActivity uses it as the
             * download's node id and resource id, and appends it to the download address.
             */
            private long id;
            private String name;
            private long fileSize;
            private boolean display;
            /**
             * A state number as the download records give it; as a primitive int it reads 0 unless
             * the parsed answer or setDownloadStateFromD sets it.
             */
            private int downloadStateFromD;
            private String downloadRootDirFromD;
            private long productIdFromD;
            private String nameFromD;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public long getFileSize() {
                return fileSize;
            }

            public boolean isDisplay() {
                return display;
            }

            public int getDownloadStateFromD() {
                return downloadStateFromD;
            }

            public void setDownloadStateFromD(int downloadStateFromD) {
                this.downloadStateFromD = downloadStateFromD;
            }

            public void setDownloadRootDirFromD(String downloadRootDirFromD) {
                this.downloadRootDirFromD = downloadRootDirFromD;
            }

            public void setProductIdFromD(long productIdFromD) {
                this.productIdFromD = productIdFromD;
            }

            public void setNameFromD(String nameFromD) {
                this.nameFromD = nameFromD;
            }
        }
    }
}
