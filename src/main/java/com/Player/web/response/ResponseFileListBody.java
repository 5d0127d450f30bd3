/*
 * Describes a file-list response as public fields that fastjson reads and writes by name, so each
 * field name is its JSON key. Each entry carries an id, a URL, a remark, a validity time, file
 * details and up to five extra URLs.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class ResponseFileListBody implements Serializable {

    public List<FileListBean> file_list;

    /**
     * Serializes this object and its nested beans with fastjson. Null fields, such as an unset
     * file_list, are left out because fastjson skips nulls by default.
     */
    public String toJsonString(){
        return JSON.toJSONString(this);
    }

    public static class FileListBean implements Serializable{

        public String file_id;
        public String url;
        public String remark;
        public FileInfoBean file_info;
        public SubFilesBean sub_file;
        public int validity_time;

        public static class FileInfoBean {
            public String start_time;
            public String end_time;
            public int file_size;
            public int file_type;
            public int file_time;
            public int file_code;
        }

        public static class SubFilesBean {
            public String url_1;
            public String url_2;
            public String url_3;
            public String url_4;
            public String url_5;
        }
    }
}
