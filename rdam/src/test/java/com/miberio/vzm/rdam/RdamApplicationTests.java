/*
 * Starts the whole application against the sample schema and drives its endpoints through MockMvc,
 * checking the JSON they answer. Requests are built by call, which turns name-value pairs into a
 * JSON body posted under /rda, and by callWithToken, which adds an etok encrypted the way
 * AesCipher expects, using the configured project token. Several tests compare token mode with
 * direct-access mode, which uses the datasource url and credentials injected from the same
 * configuration.
 */
package com.miberio.vzm.rdam;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.miberio.vzm.rdam.misc.AesCipher;
import com.miberio.vzm.rdam.misc.ErrorLinguasConst;
import com.miberio.vzm.rdam.model.vo.DataAccessVo;
import com.miberio.vzm.rdam.model.vo.TableReqVo;
import com.miberio.vzm.rdam.schema.ColumnInfo;
import com.miberio.vzm.rdam.schema.SchemaInfo;
import com.miberio.vzm.rdam.schema.TableInfo;
import com.miberio.vzm.rdam.svc.TableInfoService;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Every endpoint of rdam against the sample MariaDB schema of scripts/setup-databases.sh.
 */
@SpringBootTest
@AutoConfigureMockMvc
class RdamApplicationTests {

	/**
	 * Every base path the controllers map; each must answer is_ready the same way.
	 */
	static final String[] PREFIXES = {"/rda", "/rda_mysql", "/rda_mariadb", "/rda_postgresql", "/rda_oracle", "/rda_mssql"};

	@Autowired
	MockMvc mvc;

	@Autowired
	TableInfoService tableInfoService;

	/**
	 * The only project token the server accepts; an etok built from any other token must be
	 * refused.
	 */
	@Value("${vzm.project.token}")
	String projectToken;

	@Value("${spring.datasource.url}")
	String url;

	@Value("${spring.datasource.username}")
	String username;

	@Value("${spring.datasource.password}")
	String password;

	/**
	 * etok as clients make it: Base64(IV + AES/CBC(text)).
	 */
	static String encrypt(String text, String key) throws Exception {
		// The IV bytes go in front of the ciphertext, since decProjectToken reads the IV from the
		// first IV_LENGTH bytes and decrypts the rest.
		byte[] iv = new byte[AesCipher.IV_LENGTH];
		Cipher cipher = Cipher.getInstance(AesCipher.TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(text.getBytes());
		return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
	}

	/**
	 * Builds the token|user|millis text that decProjectToken splits into three parts, with the
	 * current time as the third.
	 */
	static String etok(String token) throws Exception {
		return encrypt(token + "|alice|" + System.currentTimeMillis(), AesCipher.KEY);
	}

	/**
	 * keyValues are read as name, value pairs, so an odd count fails with an index error, and a
	 * repeated name keeps its last value.
	 */
	ResultActions call(String path, String... keyValues) throws Exception {
		Map<String, String> body = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.put(keyValues[i], keyValues[i + 1]);
		}
		return mvc.perform(post("/rda" + path).contentType(MediaType.APPLICATION_JSON)
				.content(new ObjectMapper().writeValueAsString(body)));
	}

	/**
	 * The etok pair goes first and the caller's pairs follow, so a caller passing etok again would
	 * replace it.
	 */
	ResultActions callWithToken(String path, String... keyValues) throws Exception {
		String[] all = new String[keyValues.length + 2];
		all[0] = "etok";
		all[1] = etok(projectToken);
		System.arraycopy(keyValues, 0, all, 2, keyValues.length);
		return call(path, all);
	}

	@Test
	void checkMeAcceptsOnlyTheConfiguredProjectToken() throws Exception {
		callWithToken("/checkme")
			.andExpect(jsonPath("$.item.accepted").value(true))
			.andExpect(jsonPath("$.item.user_id").value("alice"))
			.andExpect(jsonPath("$.item.appVersion").value("1.0.0"));
		// Without an etok the check is refused as no token, while a well-formed etok carrying
		// another token is refused as a wrong token.
		call("/checkme")
			.andExpect(jsonPath("$.item.accepted").value(false))
			.andExpect(jsonPath("$.item.reason.english").value(ErrorLinguasConst.GOT_NO_TOKEN.getEnglish()));
		call("/checkme", "etok", etok("another-token"))
			.andExpect(jsonPath("$.item.accepted").value(false))
			.andExpect(jsonPath("$.item.reason.english").value(ErrorLinguasConst.WRONG_TOKEN.getEnglish()));
	}

	@Test
	void undecryptableEtokCountsAsNoToken() throws Exception {
		// Each string fails at a different step of decProjectToken: Base64 decoding, an 8-byte
		// input where a 16-byte IV is needed, the key, the three-part split, and the time parse.
		// The test expects every one of them to be reported as no token, not as a wrong token.
		String tooShort = Base64.getEncoder().encodeToString(new byte[8]);
		String otherKey = encrypt(projectToken + "|alice|1", "another-key-1234");
		String noSeparators = encrypt("no separators", AesCipher.KEY);
		String badTime = encrypt(projectToken + "|alice|soon", AesCipher.KEY);
		for (String bad : new String[] {"not base64!", tooShort, otherKey, noSeparators, badTime}) {
			call("/checkme", "etok", bad).andExpect(jsonPath("$.item.reason.english").value(ErrorLinguasConst.GOT_NO_TOKEN.getEnglish()));
		}
	}

	@Test
	void isReadyUnderEveryPrefix() throws Exception {
		for (String prefix : PREFIXES) {
			mvc.perform(get(prefix + "/is_ready"))
				.andExpect(jsonPath("$.item.ready").value(true))
				.andExpect(jsonPath("$.item.project_token").value(projectToken));
		}
	}

	@Test
	void serverInfoComesFromBuildInfo() throws Exception {
		mvc.perform(get("/rda/server_info"))
			.andExpect(jsonPath("$.item.name").value("rdam"))
			.andExpect(jsonPath("$.item.version").value("1.0.0"))
			.andExpect(jsonPath("$.item.description").value("RDA server for MariaDB/MySQL"));
	}

	@Test
	void shutdownIsNotAllowedForOtherUsersOrRemoteCallers() throws Exception {
		// A different user in the path is refused. The second call is refused for its X-Real-IP
		// header, which RuntimeEnv prefers over the remote address and which names a caller that
		// is not local.
		mvc.perform(get("/rda/shutdown/someone_else")).andExpect(content().string("NOT Allowed"));
		mvc.perform(get("/rda/shutdown/rdam").header("X-Real-IP", "203.0.113.7")).andExpect(content().string("NOT Allowed"));
	}

	@Test
	void schemaName() throws Exception {
		callWithToken("/schema_name").andExpect(jsonPath("$.item.name").value("rdam_sample"));
	}

	@Test
	void tablesWithParentsAndChildrenInTokenAndDirectMode() throws Exception {
		// The same three tables must come back through the token, through direct access, and
		// through direct access whose url carries a query string, which the schema parsing of the
		// url must leave out. Direct mode is reached because MockMvc requests carry a loopback
		// remote address by default.
		for (ResultActions res : new ResultActions[] {
				callWithToken("/tables"),
				call("/tables", "url", url, "username", username, "password", password),
				call("/tables", "url", url + "?connectTimeout=5000", "username", username, "password", password)}) {
			// Index 1 is the view, and the single foreign key makes purchase_order a child of
			// customer and customer its parent.
			res.andExpect(jsonPath("$.list[*].table_name").value(contains("customer", "customer_orders", "purchase_order")))
				.andExpect(jsonPath("$.list[1].table_type").value("VIEW"))
				.andExpect(jsonPath("$.list[0].children").value(contains("purchase_order")))
				.andExpect(jsonPath("$.list[2].parents").value(contains("customer")));
		}
	}

	@Test
	void directRequestRefusedByTheDatabaseOrFromElsewhereAnswersAnErrorBody() throws Exception {
		// A wrong password fails inside the database call and comes back as a service_error body.
		// With a remote X-Real-IP, the same request drops to the token path and, lacking an etok,
		// answers no_token_error.
		call("/tables", "url", url, "username", username, "password", "wrong")
			.andExpect(jsonPath("$.ok").value(false))
			.andExpect(jsonPath("$.msg").value("service_error"));
		mvc.perform(post("/rda/tables").header("X-Real-IP", "203.0.113.7").contentType(MediaType.APPLICATION_JSON)
				.content(new ObjectMapper().writeValueAsString(Map.of("url", url, "username", username, "password", password))))
			.andExpect(jsonPath("$.msg").value("no_token_error"));
	}

	@Test
	void copiedTableStillInsertsColumnsByOrdinalPosition() {
		// Columns sit at ordinal positions 1, 2 and 5. After copying, a column at position 3 must
		// go between 2 and 5, so index 2 of the copy holds c3 rather than the end of the list.
		TableInfo source = new TableInfo(new SchemaInfo("s"), "t", "BASE TABLE", null);
		for (int position : new int[] {1, 2, 5}) {
			ColumnInfo column = new ColumnInfo(source, "c" + position);
			column.setOrdinalPosition(position);
			source.addColumn(column);
		}
		TableInfo copy = new TableInfo(source);
		copy.copyFrom(source);
		ColumnInfo third = new ColumnInfo(copy, "c3");
		third.setOrdinalPosition(3);
		copy.addColumn(third);
		assertThat(copy.getColumn(2).getName()).isEqualTo("c3");
	}

	@Test
	void checkDbCountsTablesAndReportsAFailureAsText() throws Exception {
		// The sample schema has three tables, the view included. Calling the service directly
		// shows that a login failure is reported as text, not thrown.
		mvc.perform(get("/rda/chkdb")).andExpect(content().string("tables=3"));
		TableReqVo req = new TableReqVo();
		req.setUrl(url);
		req.setUsername(username);
		req.setPassword("wrong");
		assertThat(tableInfoService.checkDbConnection(new DataAccessVo(req))).startsWith("error=");
	}

	@Test
	void columns() throws Exception {
		// Eight column rows across the whole schema, the first being customer's unsigned,
		// auto-increment primary key.
		callWithToken("/columns")
			.andExpect(jsonPath("$.list.length()").value(8))
			.andExpect(jsonPath("$.list[0].table_name").value("customer"))
			.andExpect(jsonPath("$.list[0].primary_key_yn").value("Y"))
			.andExpect(jsonPath("$.list[0].auto_increment_yn").value("Y"))
			.andExpect(jsonPath("$.list[0].unsigned_type").value(1))
			.andExpect(jsonPath("$.list[0].column_comment").value("customer id"));
	}

	@Test
	void columnsOfOneTableWithLimits() throws Exception {
		// The table_name in the body narrows the rows to one table, in column order.
		callWithToken("/columns_of", "table_name", "customer")
			.andExpect(jsonPath("$.list[*].column_name").value(contains("id", "name", "credit")))
			.andExpect(jsonPath("$.list[2].high_limit").value(999.99))
			.andExpect(jsonPath("$.list[2].low_limit").value(-999.99))
			.andExpect(jsonPath("$.list[1].high_limit").value(40.0));
	}

	@Test
	void foreignKeys() throws Exception {
		callWithToken("/fkeys")
			.andExpect(jsonPath("$.list.length()").value(1))
			.andExpect(jsonPath("$.list[0].constraint_name").value("fk_order_customer"))
			.andExpect(jsonPath("$.list[0].column_name").value("customerId"))
			.andExpect(jsonPath("$.list[0].referenced_table_name").value("customer"));
	}

	@Test
	void columnsAndRelations() throws Exception {
		// The combined item also names the rdbms, mysql for this server.
		callWithToken("/colandrel")
			.andExpect(jsonPath("$.item.rdbms").value("mysql"))
			.andExpect(jsonPath("$.item.columns.length()").value(8))
			.andExpect(jsonPath("$.item.foreignKeys[0].referenced_column_name").value("id"));
	}

	@Test
	void routinesAndObjects() throws Exception {
		// Routines come back with the function before the procedure.
		callWithToken("/routines")
			.andExpect(jsonPath("$.list[0].routine_type").value("FUNCTION"))
			.andExpect(jsonPath("$.list[0].routine_name").value("order_count"))
			.andExpect(jsonPath("$.list[1].routine_name").value("add_customer"));
		callWithToken("/objects")
			.andExpect(jsonPath("$.list[*].object_name").value(containsInAnyOrder(
					"customer", "purchase_order", "order_count", "add_customer", "trg_order_time", "customer_orders")))
			.andExpect(jsonPath("$.list[*].object_type").value(hasItem("TRIGGER")));
	}

	@Test
	void routineScriptOfProcedureAndFunction() throws Exception {
		// Routine text is rebuilt from lines, so the newlines and indentation of the stored
		// definition must survive joinLines.
		callWithToken("/routine_script", "script_name", "add_customer")
			.andExpect(jsonPath("$.item.routineName").value("add_customer"))
			.andExpect(jsonPath("$.item.script").value(startsWith("CREATE PROCEDURE add_customer(\n    IN p_name varchar(40),\n    OUT p_id int")))
			.andExpect(jsonPath("$.item.script").value(containsString("comment 'adds a customer'")));
		callWithToken("/routine_script", "script_name", "order_count")
			.andExpect(jsonPath("$.item.script").value(startsWith("CREATE FUNCTION order_count(\n    p_customer int")))
			.andExpect(jsonPath("$.item.script").value(containsString("RETURNS int")));
	}

	@Test
	void triggerScript() throws Exception {
		// No script_name is sent, and the trigger's text still starts with its CREATE TRIGGER
		// header split over separate lines.
		callWithToken("/trigger_script")
			.andExpect(jsonPath("$.item.script").value(startsWith("CREATE TRIGGER trg_order_time\nBEFORE INSERT ON purchase_order FOR EACH ROW\n")));
	}

	@Test
	void helloAndEcho() throws Exception {
		mvc.perform(get("/rda/hello")).andExpect(jsonPath("$.item.user_id").value("nouser"));
		// Echo answers in msg with Hello and a leading space before the given name; hello without
		// a token reports the user nouser.
		call("/echo", "name", "Kim").andExpect(jsonPath("$.msg").value(" Hello Kim"));
	}

	@Test
	void tokenErrorsAnswerThroughTheControllerAdvice() throws Exception {
		// On data endpoints, token failures are thrown and turned into msg codes by the controller
		// advice, unlike checkme, which answers them in its item.
		call("/columns").andExpect(jsonPath("$.msg").value("no_token_error"));
		call("/columns", "etok", etok("another-token")).andExpect(jsonPath("$.msg").value("wrong_token_error"));
	}

	@Test
	void corsAllowsOnlyListedOrigins() throws Exception {
		// A listed origin is echoed in Access-Control-Allow-Origin, and an unlisted one gets no
		// such header.
		mvc.perform(get("/rda/hello").header("Origin", "http://localhost:3000"))
			.andExpect(header().string("Access-Control-Allow-Origin", "http://localhost:3000"));
		mvc.perform(get("/rda/hello").header("Origin", "http://unlisted.example"))
			.andExpect(header().doesNotExist("Access-Control-Allow-Origin"));
	}
}
