/*
 * Drives the rdap endpoints through MockMvc against a sample PostgreSQL schema, posting JSON
 * bodies whose etok field carries an AES-encrypted token. The helpers build on each other: etok
 * encrypts, call turns key/value pairs into a POST under /rda_postgresql, and callWithToken
 * prepends a valid etok. The tests assert on the JSON envelope fields item, list and msg. One test
 * adds a temporary archive schema through JdbcTemplate and drops it in a finally block, so the
 * other tests see only the sample tables.
 */
package com.miberio.vzm.rdap;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.miberio.vzm.rdam.misc.AesCipher;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Every endpoint of rdap against the sample PostgreSQL schema of scripts/setup-databases.sh.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class RdapApplicationTests {

	/**
	 * Connection string for the direct-access path, where the body carries url, username and
	 * password instead of an etok.
	 */
	static final String URL = "jdbc:postgresql://localhost:5432/rdap_sample";

	@Autowired
	MockMvc mvc;

	/**
	 * Spring's JdbcTemplate from the test context; only the archive-schema test uses it, for DDL.
	 */
	@Autowired
	JdbcTemplate jdbc;

	/**
	 * etok as clients make it: Base64(IV + AES/CBC("projectToken|user|millis")).
	 */
	static String etok(String token) throws Exception {
		// The IV array's length comes from AesCipher, so the decoded etok begins with IV_LENGTH IV
		// bytes followed by the ciphertext.
		byte[] iv = new byte[AesCipher.IV_LENGTH];
		Cipher cipher = Cipher.getInstance(AesCipher.TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AesCipher.KEY.getBytes(), "AES"), new IvParameterSpec(iv));
		// The middle field is the user name that checkMe expects back as user_id; the third field
		// is the current time in milliseconds.
		byte[] text = cipher.doFinal((token + "|bob|" + System.currentTimeMillis()).getBytes());
		return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + text.length).put(iv).put(text).array());
	}

	ResultActions call(String path, String... keyValues) throws Exception {
		Map<String, String> body = new HashMap<>();
		// Arguments are read as alternating key and value, so an odd count throws
		// ArrayIndexOutOfBoundsException; a repeated key keeps its last value.
		for (int i = 0; i < keyValues.length; i += 2) {
			body.put(keyValues[i], keyValues[i + 1]);
		}
		return mvc.perform(post("/rda_postgresql" + path).contentType(MediaType.APPLICATION_JSON)
				.content(new ObjectMapper().writeValueAsString(body)));
	}

	ResultActions callWithToken(String path, String... keyValues) throws Exception {
		String[] all = new String[keyValues.length + 2];
		all[0] = "etok";
		all[1] = etok("sample-project-token");
		// The etok pair goes first, so a caller that passes its own etok overrides it in call's
		// map.
		System.arraycopy(keyValues, 0, all, 2, keyValues.length);
		return call(path, all);
	}

	@Test
	void checkMe() throws Exception {
		callWithToken("/checkme")
			.andExpect(jsonPath("$.item.accepted").value(true))
			.andExpect(jsonPath("$.item.user_id").value("bob"))
			.andExpect(jsonPath("$.item.appVersion").value("1.0.0"));
		// An empty body yields a reason instead of a user, and a token for another project is not
		// accepted.
		call("/checkme").andExpect(jsonPath("$.item.reason.english").value("We received no proper data to check who you are."));
		call("/checkme", "etok", etok("another-token")).andExpect(jsonPath("$.item.accepted").value(false));
	}

	@Test
	void isReadyUnderEveryPrefix() throws Exception {
		for (String prefix : new String[] {"/rda", "/rda_mysql", "/rda_mariadb", "/rda_postgresql", "/rda_oracle", "/rda_mssql"}) {
			mvc.perform(get(prefix + "/is_ready")).andExpect(jsonPath("$.item.ready").value(true));
		}
	}

	@Test
	void tablesWithParentsAndChildren() throws Exception {
		// The single foreign key from purchase_order.customer_id to customer makes customer a
		// parent of purchase_order and purchase_order its child; customer_orders, listed second,
		// is a view.
		callWithToken("/tables")
			.andExpect(jsonPath("$.list[*].table_name").value(contains("customer", "customer_orders", "purchase_order")))
			.andExpect(jsonPath("$.list[0].table_comment").value("customers"))
			.andExpect(jsonPath("$.list[1].table_type").value("VIEW"))
			.andExpect(jsonPath("$.list[0].children").value(contains("purchase_order")))
			.andExpect(jsonPath("$.list[2].parents").value(contains("customer")));
	}

	@Test
	void directTablesSpeakOracle(CapturedOutput output) throws Exception {
		// Direct access with the PostgreSQL URL ends in service_error, and the captured log names
		// USER_TAB_COLUMNS, an Oracle dictionary view, so the direct path issues Oracle-style
		// queries whatever the URL.
		call("/tables", "url", URL, "username", "rdap", "password", "rdap_pw").andExpect(jsonPath("$.msg").value("service_error"));
		assertThat(output.getAll()).contains("USER_TAB_COLUMNS");
		// An Oracle URL also ends in service_error, with an ORA- code in the log.
		call("/tables", "url", "jdbc:oracle:thin:@localhost:1521/FREEPDB1", "username", "rdap", "password", "rdap_pw")
			.andExpect(jsonPath("$.msg").value("service_error"));
		assertThat(output.getAll()).contains("ORA-");
		// Under the generic prefix, a body with credentials but no etok, sent with an X-Real-IP
		// header, is refused with no_token_error.
		mvc.perform(post("/rda/tables").header("X-Real-IP", "203.0.113.7").contentType(MediaType.APPLICATION_JSON)
				.content(new ObjectMapper().writeValueAsString(Map.of("url", URL, "username", "rdap", "password", "rdap_pw"))))
			.andExpect(jsonPath("$.msg").value("no_token_error"));
	}

	@Test
	void columns() throws Exception {
		callWithToken("/columns")
			.andExpect(jsonPath("$.list.length()").value(8))
			.andExpect(jsonPath("$.list[0].column_name").value("id"))
			.andExpect(jsonPath("$.list[0].primary_key_yn").value("Y"))
			.andExpect(jsonPath("$.list[0].column_comment").value("customer id"));
	}

	@Test
	void columnsOf() throws Exception {
		callWithToken("/columns_of", "table_name", "purchase_order")
			.andExpect(jsonPath("$.list[*].column_name").value(contains("id", "customer_id", "ordered_at")))
			.andExpect(jsonPath("$.list[1].column_comment").value("who ordered"))
			.andExpect(jsonPath("$.list[1].nullable_yn").value("N"));
	}

	@Test
	void foreignKeys() throws Exception {
		callWithToken("/fkeys")
			.andExpect(jsonPath("$.list.length()").value(1))
			.andExpect(jsonPath("$.list[0].table_name").value("purchase_order"))
			.andExpect(jsonPath("$.list[0].column_name").value("customer_id"))
			.andExpect(jsonPath("$.list[0].referenced_table_name").value("customer"))
			.andExpect(jsonPath("$.list[0].referenced_column_name").value("id"));
	}

	@Test
	void columnsAndRelations() throws Exception {
		callWithToken("/colandrel")
			.andExpect(jsonPath("$.item.rdbms").value("postgresql"))
			.andExpect(jsonPath("$.item.columns.length()").value(8))
			.andExpect(jsonPath("$.item.foreignKeys[0].constraint_name").value("fk_order_customer"));
	}

	@Test
	void sameNamedTablesOfAnotherSchemaAndAKeyOfTwoColumns() throws Exception {
		// The archive schema repeats both table names and gives customer a two-column key, which
		// purchase_order references through customer_id and customer_region.
		jdbc.execute("DROP SCHEMA IF EXISTS archive CASCADE; CREATE SCHEMA archive; "
				+ "CREATE TABLE archive.customer (id INTEGER, region INTEGER, PRIMARY KEY (region, id)); "
				+ "CREATE TABLE archive.purchase_order (id INTEGER PRIMARY KEY, customer_id INTEGER, customer_region INTEGER, "
				+ "CONSTRAINT fk_order_customer FOREIGN KEY (customer_id, customer_region) REFERENCES archive.customer (id, region))");
		try {
			// The eight sample columns, plus two in archive.customer and three in
			// archive.purchase_order, give 13.
			callWithToken("/columns").andExpect(jsonPath("$.list.length()").value(13));
			// columns_of still returns only the three sample columns of purchase_order, not the
			// archive table's customer_region.
			callWithToken("/columns_of", "table_name", "purchase_order")
				.andExpect(jsonPath("$.list[*].column_name").value(contains("id", "customer_id", "ordered_at")));
			// The composite key yields one row per column, so together with the sample key there
			// are 3: customer_id maps to id in both schemas, and customer_region maps to region.
			callWithToken("/fkeys")
				.andExpect(jsonPath("$.list.length()").value(3))
				.andExpect(jsonPath("$.list[?(@.column_name == 'customer_id')].referenced_column_name").value(contains("id", "id")))
				.andExpect(jsonPath("$.list[?(@.column_name == 'customer_region')].referenced_column_name").value(contains("region")));
		} finally {
			// Dropped even when an assertion fails, so the extra columns cannot leak into other
			// tests.
			jdbc.execute("DROP SCHEMA archive CASCADE");
		}
	}

	@Test
	void tokenErrorsAnswerThroughTheControllerAdvice() throws Exception {
		call("/fkeys").andExpect(jsonPath("$.msg").value("no_token_error"));
		call("/fkeys", "etok", etok("another-token")).andExpect(jsonPath("$.msg").value("wrong_token_error"));
	}
}
