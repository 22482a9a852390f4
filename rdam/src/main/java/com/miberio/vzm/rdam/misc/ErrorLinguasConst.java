/*
 * Shared error messages, each a StringLinguas built from the same text in Korean, English and
 * Spanish, in that argument order.
 */
package com.miberio.vzm.rdam.misc;

import com.miberio.vzm.rdam.res.StringLinguas;

public class ErrorLinguasConst {
    public static final StringLinguas GOT_NO_TOKEN = new StringLinguas(
            "사용자 확인을 위해 필요한 적절한 정보를 받지 못했습니다.",
            "We received no proper data to check who you are.",
            "No hemos recibido información adecuada para verificar quién eres.");
    /**
     * Unlike GOT_NO_TOKEN, a token did arrive here but did not equal the configured one.
     */
    public static final StringLinguas WRONG_TOKEN = new StringLinguas(
            "사용자 확인을 위해 전송하신 데이터가 설정된 Token과 맞지 않습니다.",
            "Submitted token does not match the one RDA server is configured with.",
            "El token enviado no coincide con el configurado en el servidor RDA.");
}
