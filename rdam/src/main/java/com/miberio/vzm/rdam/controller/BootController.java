/*
 * Serves the start-up endpoints a client calls before working with the database: a token check, a
 * readiness probe that also returns the project token, build information and a shutdown switch.
 * Each mapping answers under every listed base path, so the same URL suffix works after each
 * database prefix. Build details come from the BuildProperties bean and token and readiness checks
 * from PropertyChecker. The application context needed for shutdown is handed in by Spring through
 * setApplicationContext.
 */
package com.miberio.vzm.rdam.controller;

import com.miberio.vzm.rdam.misc.CipherMsg;
import com.miberio.vzm.rdam.misc.ErrorLinguasConst;
import com.miberio.vzm.rdam.misc.RdaConst;
import com.miberio.vzm.rdam.model.vo.BootInfoVo;
import com.miberio.vzm.rdam.model.vo.LoginStatusVo;
import com.miberio.vzm.rdam.model.vo.RdaInfoVo;
import com.miberio.vzm.rdam.model.vo.UserVo;
import com.miberio.vzm.rdam.res.ItemResponseVo;
import com.miberio.vzm.rdam.service.PropertyChecker;
import com.miberio.vzm.rdam.session.RuntimeEnv;

import jakarta.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.info.BuildProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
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
public class BootController implements ApplicationContextAware {

	public static final String KEY_APP_NAME = "app.name";
	public static final String KEY_APP_VERSION = "app.version";
	public static final String KEY_APP_DESCRIPTION = "app.description";

	ApplicationContext applicationContext;
	Logger logger = LoggerFactory.getLogger(BootController.class);

	@Autowired
	PropertyChecker propertyChecker;

	@Autowired
	BuildProperties buildProperties;

	// Expected user id for the shutdown endpoint, read from the RDA_DB_USER property or
	// environment variable; no default is given, so the placeholder must resolve for this bean to
	// be created.
	@Value("${RDA_DB_USER}")
	private String rdaUserId;

	/**
	 * Check the given credential for the RDA server.
	 * Uses UserVo only for token information, not other user info.
	 */
	@PostMapping("/checkme")
	public ItemResponseVo<LoginStatusVo> checkMe(@RequestBody UserVo vo) {
		logger.info("/rda/checkme");
		// A null result means the request carried no usable encrypted token, and the project token
		// is checked only when decryption yields a message.
		CipherMsg cm = vo.decryptTokenEncrypted();
		LoginStatusVo rvo = new LoginStatusVo();
		// The version is set before any check, so rejected replies also tell the client the server
		// version.
		rvo.setAppVersion(buildProperties.get(KEY_APP_VERSION));
		if (cm == null) {
			rvo.setAccepted(false);
			rvo.setReason(ErrorLinguasConst.GOT_NO_TOKEN);
			logger.error("- Got no token");
		}
		else {
			// Acceptance depends on the project token sent in the request, while the user id
			// returned comes from the decrypted message.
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
		logger.info("/rda/is_ready");
		BootInfoVo vo = new BootInfoVo();
		vo.setReady(propertyChecker.isReady());
		// The project token is filled in whatever the readiness result is.
		vo.setProject_token(propertyChecker.getProjectToken());
		return new ItemResponseVo<BootInfoVo>(vo);
	}

	/**
	 * Return various info of the RDA server.
	 */
	@GetMapping("/server_info")
	public ItemResponseVo<RdaInfoVo> getServerInfo() {
		logger.info("/rda/server_info");
		RdaInfoVo vo = new RdaInfoVo(
			buildProperties.get(KEY_APP_NAME),
			buildProperties.get(KEY_APP_VERSION),
			buildProperties.get(KEY_APP_DESCRIPTION)
		);
		return new ItemResponseVo<RdaInfoVo>(vo);
	}

	/**
	 * Shutdown this server.
	 *
	 * @param request  (To check if the request comes from local or not.)
	 */
	@GetMapping({"/shutdown/{userId}"})
	public String shutdownServer(HttpServletRequest request, @PathVariable String userId) {

		logger.info("/rda/shutdown");
		logger.info("userId: " + userId + ", rdaUserId: " + rdaUserId);
		// Both conditions must hold: the request must come from this machine and the path id must
		// equal the configured id exactly, case included.
		if (RuntimeEnv.checkClientIsLocal(request) && rdaUserId.equals(userId)) {
			// Exit runs on a separate thread after one second so that this method can return
			// MSG_OK and the reply can reach the client before the context closes;
			// SpringApplication.exit closes the context and reports exit code 0.
			new Thread(() -> {
				try {
					Thread.sleep(1000);
					SpringApplication.exit(
					    applicationContext,
						() -> 0
				    );
				} catch (Exception ignored) {

				}
			}).start();
			return RdaConst.MSG_OK;
		} else {
			logger.error("Not allowed to shutdown the server.");
		}
		return RdaConst.MSG_NOT_ALLOWED;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

}
