/*
 * Carries a caller's credentials, either as an encrypted token or as direct project token, user
 * and secret values. decryptTokenEncrypted fills project_token and user_id from etok. The Url,
 * Username and Password accessors read and write those same fields. isDirectAccess tells which of
 * the two forms was given.
 */
package com.miberio.vzm.rdam.model.vo;

import com.miberio.vzm.rdam.misc.AesCipher;
import com.miberio.vzm.rdam.misc.CipherMsg;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lombok.Data;

@Data
public class UserVo {

	protected String project_token;
	protected String etok;
	protected String token_encrypted;
	protected String user_id;


	/**
	 * パラメータ：etokからプロジェクトトークンとユーザーをデコードし、その値にクラス変数を設定します。
	 * 成功した場合復号結果を返却します。
	 * 失敗時にNullを返却します。
	 */
	public CipherMsg decryptTokenEncrypted(){
		// The fields are assigned only after decryption succeeds, so on a caught exception both
		// keep their previous values.
		try {

			CipherMsg cm = AesCipher.decProjectToken(etok);
			project_token = cm.getMessage();
			user_id = cm.getUser();
			return cm;

		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// Reached only after one of the caught exceptions, once its stack trace is printed.
		return null;
	}

	public void setUrl(String url){
		this.project_token = url;
	}
	public String getUrl(){
		return project_token;
	}
	public void setUsername(String username){
		this.user_id = username;
	}
	public String getUsername(){
		return user_id;
	}
	public void setPassword(String password){
		this.token_encrypted = password;
	}
	public String getPassword(){
		return token_encrypted;
	}



	/**
	 * etokを使わず、URL/ユーザー/パスワードが直接指定されているかを判定します。
	 */
	public boolean isDirectAccess(){
		// True only when etok is absent and all three direct values are present, so any null among
		// them yields false.
		return ( etok == null &&  project_token != null
					&&  token_encrypted != null
					&&  user_id != null
			);

	}
}
