/*
 * Mirrors the portrait-side recognition JSON down to outputs[].outputValue, where dataValue is a
 * JSON string rather than an object. That text is parsed into DataValue, with its six string
 * fields, only when getDataValue is called.
 */
package com.quadatro.user.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * 身份证人像面识别结果（阿里云身份证识别，IDCardIdentify 返回的 JSON）。
 * outputs[0].outputValue.dataValue 在返回里是一段 JSON 文本，读取时解析成 DataValue。
 */
public class FaceIdEntity {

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
                // A new Gson is built on each call. A null dataValue returns null, and text that
                // is not valid JSON throws JsonSyntaxException.
                return new Gson().fromJson(dataValue, DataValue.class);
            }

            /**
             * Stores the text without parsing, so a bad string shows up only on the next
             * getDataValue.
             */
            public void setDataValue(String dataValue) {
                this.dataValue = dataValue;
            }
        }

        /**
         * Fields bind to keys inside the dataValue text. Every value is a string, birth and num
         * included, so a number-typed value in that text is read as its digits.
         */
        public static class DataValue {

            private String name;
            private String sex;
            private String birth;
            private String nationality;
            private String num;
            private String address;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getBirth() {
                return birth;
            }

            public void setBirth(String birth) {
                this.birth = birth;
            }

            public String getNationality() {
                return nationality;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
