/*
 * Mirrors the back-side recognition JSON only down to outputs[].outputValue, where dataValue is
 * kept as raw text. Its issue and dates are parsed out only when getDataValue is called.
 */
package com.quadatro.user.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * 身份证国徽面识别结果（阿里云身份证识别，IDCardIdentify 返回的 JSON）。
 * outputs[0].outputValue.dataValue 在返回里是一段 JSON 文本，读取时解析成 DataValue。
 */
public class BackIdEntity {

    private List<OutputsBean> outputs;

    public List<OutputsBean> getOutputs() {
        return outputs;
    }

    public static class OutputsBean {

        private OutputValueBean outputValue;

        public OutputValueBean getOutputValue() {
            return outputValue;
        }

        public static class OutputValueBean {

            private String dataValue;

            /**
             * 每次调用都从 dataValue 重新解析，改过的字段要用 setDataValue 写回。
             */
            public DataValue getDataValue() {
                // A new Gson is built on each call. A null dataValue yields null, and text that is
                // not valid JSON throws JsonSyntaxException.
                return new Gson().fromJson(dataValue, DataValue.class);
            }

            /**
             * Stores the string unchecked, so bad text surfaces only on the next getDataValue.
             */
            public void setDataValue(String dataValue) {
                this.dataValue = dataValue;
            }
        }

        /**
         * Fields bind to keys inside the dataValue text, not to the outer reply. All three are
         * strings, so dates need parsing by the caller.
         */
        public static class DataValue {

            private String issue;
            private String start_date;
            private String end_date;

            public String getIssue() {
                return issue;
            }

            public void setIssue(String issue) {
                this.issue = issue;
            }

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }
        }
    }
}
