/*
 * Login check result: it starts not accepted, with no user or reason, and @Data supplies the
 * accessors.
 */
package com.miberio.vzm.rdam.model.vo;

import com.miberio.vzm.rdam.res.StringLinguas;

import lombok.Data;

@Data
public class LoginStatusVo {

    private boolean accepted = false;

    private String user_id = null;

    private StringLinguas reason = null;

    private String appVersion;
}
