/*
 * Offers two simple endpoints for checking that the server answers, under every listed base path,
 * and neither of them checks a token. hello returns a fixed UserVo and echo greets the name posted
 * in the body.
 */
package com.miberio.vzm.rdam.controller;

import com.miberio.vzm.rdam.model.vo.EchoVo;
import com.miberio.vzm.rdam.model.vo.UserVo;
import com.miberio.vzm.rdam.res.BaseResponseVo;
import com.miberio.vzm.rdam.res.ItemResponseVo;
import com.miberio.vzm.rdam.service.PropertyChecker;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/rda",
                 "/rda_mysql",
                 "/rda_mariadb",
                 "/rda_postgresql",
                 "/rda_oracle",
                 "/rda_mssql"})
public class TestController {

	@Autowired
	PropertyChecker propertyChecker;

	@GetMapping("/hello")
	public ItemResponseVo<UserVo> hello() {
		UserVo uvo = new UserVo();
		// The id is a fixed value, so callers can test the JSON reply without any login.
		uvo.setUser_id("nouser");
		return new ItemResponseVo<UserVo>(uvo);
	}

	@PostMapping("/echo")
	public BaseResponseVo echo(HttpServletRequest request, @RequestBody EchoVo vo) throws Exception {

		BaseResponseVo res = new BaseResponseVo();
		// The message starts with a space, and a missing name gives " Hello null" because string
		// concatenation turns null into the text null.
		res.setMsg(" Hello " + vo.getName());
		return res;
	}
}
