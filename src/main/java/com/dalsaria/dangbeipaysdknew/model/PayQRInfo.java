/*
 * Holds one payment QR response: a numeric status code, an error message and a nested object
 * carrying the QR image URL. DalsaRiaPayManager reads it to choose between success and error.
 */
package com.dalsaria.dangbeipaysdknew.model;

import java.io.Serializable;

public class PayQRInfo implements Serializable {
        /**
         * Stays 0 when never set, which DalsaRiaPayManager treats as success, so a response
         * without a code is judged only by whether it has a URL.
         */
        private int code;
        private String message; //错误信息
        private PayQRCode qrCode; //二维码图片信息

        public int getCode() {
                return code;
        }

        public void setCode(int code) {
                this.code = code;
        }

        public void setQrCode(PayQRCode qrCode) {
                this.qrCode = qrCode;
        }

        public void setMessage(String message) {
                this.message = message;
        }

        public String getMessage() {
                return message;
        }

        public PayQRCode getQrCode() {
                return qrCode;
        }

        public static class PayQRCode{
                private String url;

                public String getUrl() {
                        return url;
                }

                public void setUrl(String url) {
                        this.url = url;
                }


        }



}
