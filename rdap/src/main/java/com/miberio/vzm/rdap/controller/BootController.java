/*
 * Answers the start-up calls of the PostgreSQL server under every RDA base path. checkme decrypts
 * the client's etok and compares the project token with the configured one. is_ready reports
 * readiness and the project token, both from PropertyChecker.
 */
package com.miberio.vzm.rdap.controller;

import static com.miberio.vzm.rdam.controller.BootController.KEY_APP_VERSION;

import com.miberio.vzm.rdam.misc.CipherMsg;
import com.miberio.vzm.rdam.model.vo.BootInfoVo;
import com.miberio.vzm.rdam.model.vo.UserVo;
import com.miberio.vzm.rdam.res.ItemResponseVo;
import com.miberio.vzm.rdap.misc.ErrorLinguasConst;
import com.miberio.vzm.rdap.model.vo.LoginStatusVo;
import com.miberio.vzm.rdap.service.PropertyChecker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.info.BuildProperties;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller Class for setup, initial 'bootup' transactions.
 *
 */
@RestController
@RequestMapping({"/rda", 
                 "/rda_mysql", 
                 "/rda_mariadb",
                 "/rda_postgresql",
                 "/rda_oracle",
                 "/rda_mssql"})
public class BootController {

	Logger logger = LoggerFactory.getLogger(BootController.class);

	@Autowired
	PropertyChecker propertyChecker;

	@Autowired
	BuildProperties buildProperties;

	/**
	 * Check the given credential for the RDA server.
	 * Uses UserVo only for token information, not other user info.
	 */
	@PostMapping("/checkme")
	public ItemResponseVo<LoginStatusVo> checkMe(@RequestBody UserVo vo) {
		logger.info("/rda/checkme");
		// A null result is answered as no token, inside the item rather than as an exception.
		CipherMsg cm = vo.decryptTokenEncrypted();
		LoginStatusVo rvo = new LoginStatusVo();
		// The app version is set before the checks, so every answer carries it, refused or not.
		rvo.setAppVersion(buildProperties.get(KEY_APP_VERSION));
		if (cm == null) {
			rvo.setAccepted(false);
			rvo.setReason(ErrorLinguasConst.GOT_NO_TOKEN);
			logger.error("- Got no token");
		}
		else {
			// Only a matching project token is accepted, and the user id is then taken from the
			// decrypted message.
			if (propertyChecker.isProjectTokenRight(vo.getProject_token())) {
				rvo.setAccepted(true);
				rvo.setUser_id(cm.getUser());
				logger.debug("- good token");
			} else {
				rvo.setAccepted(false);
				rvo.setReason(ErrorLinguasConst.WRONG_TOKEN);
				logger.error("- Got wrong token");
			}
		}
		return new ItemResponseVo<LoginStatusVo>(rvo);
	}

	/**
	 * Check if server is ready for I/O.
	 */
	@GetMapping("/is_ready")
	public ItemResponseVo<BootInfoVo> isReady() {
		// Needs no token, so a client can learn the project token before it has one.
		logger.info("/rda/is_ready");
		BootInfoVo vo = new BootInfoVo();
		vo.setReady(propertyChecker.isReady());
		vo.setProject_token(propertyChecker.getProjectToken());
		return new ItemResponseVo<BootInfoVo>(vo);
	}

}
