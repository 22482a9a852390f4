/*
 * Turns exceptions thrown by REST controllers into BaseResponseVo bodies that carry an error code
 * and a message in Korean, English and Spanish, logging each exception with its stack trace first.
 * Spring picks the handler whose declared exception type is closest to the thrown one, so the
 * specific handlers win and the Exception handler catches the rest. Token failures reuse codes and
 * messages from BaseResponseVo and ErrorLinguasConst; the other handlers use the string constants
 * declared here.
 */
package com.miberio.vzm.rdam.session;

import com.miberio.vzm.rdam.exception.VzmNoSuchTableException;
import com.miberio.vzm.rdam.exception.VzmNoTokenException;
import com.miberio.vzm.rdam.exception.VzmWrongTokenException;
import com.miberio.vzm.rdam.misc.ErrorLinguasConst;
import com.miberio.vzm.rdam.res.BaseResponseVo;
import com.miberio.vzm.rdam.res.StringLinguas;

import java.io.IOException;

import javax.script.ScriptException;

import org.apache.ibatis.exceptions.PersistenceException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.TransientDataAccessResourceException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class VzmControllerAdvice 
{
	/**
	 * Error codes placed in the BaseResponseVo the handlers return; clients that branch on them
	 * depend on these exact strings.
	 */
	public static final String MyBatisPersistenceError = "persistence_error";
	public static final String GeneralError = "service_error";
	public static final String DatabaseAccessError = "dao_error";
	public static final String ScriptError = "script_error";
	public static final String NoMethodError = "no_method_error";
	public static final String NoTableError = "no_table_error";
	
	
	Logger logger = LoggerFactory.getLogger(VzmControllerAdvice.class);
	
	@ExceptionHandler({VzmNoTokenException.class})
	public BaseResponseVo noSessionException(Exception e)
	{
		logger.error("No session", e);
		return new BaseResponseVo(BaseResponseVo.ERROR_NO_TOKEN, ErrorLinguasConst.GOT_NO_TOKEN);
	}
	
	@ExceptionHandler({VzmWrongTokenException.class})
	public BaseResponseVo wrongSessionException(Exception e)
	{
		logger.error("Wrong session", e);
		return new BaseResponseVo(BaseResponseVo.ERROR_WRONG_TOKEN, ErrorLinguasConst.WRONG_TOKEN);
	}
	
	@ExceptionHandler({PersistenceException.class})
	public BaseResponseVo persistenceException(Exception e)
	{
		logger.error("Database error", e);
		// The [1] suffix here, and [2] in daoException, let otherwise identical database messages
		// be traced back to a MyBatis failure or a Spring data-access failure.
		return new BaseResponseVo(MyBatisPersistenceError, 
				new StringLinguas("데이터베이스 연결 및 작업 중에 오류가 발생했습니다.[1]", 
						"Encountered an error in communicating with database.[1]",
						"Se produjo un error al comunicarse con la base de datos.[1]" ));
	}
	
	@ExceptionHandler({TransientDataAccessResourceException.class})
	public BaseResponseVo daoException(Exception e)
	{
		logger.error("DAO error", e);
		return new BaseResponseVo(DatabaseAccessError, 
				new StringLinguas("데이터베이스 연결 및 작업 중에 오류가 발생했습니다.[2]", 
						"Encountered an error in communicating with database.[2]",
						"Se produjo un error al comunicarse con la base de datos.[2]" ));
	}
	
	@ExceptionHandler({VzmNoSuchTableException.class})
	public BaseResponseVo noSuchTableException(Exception e)
	{
		logger.error("Table not found", e);
		return new BaseResponseVo(NoTableError, 
				new StringLinguas("테이블을 찾을 수 없습니다.", 
						"Table was not found in the schema.",
						"La tabla no se encontró en el esquema." ));
	}
	
	@ExceptionHandler({ScriptException.class})
	public BaseResponseVo scriptException(Exception e)
	{
		logger.error("Script error", e);
		ScriptException se = (ScriptException)e;
		int n = se.getLineNumber();
		return new BaseResponseVo(ScriptError, 
				new StringLinguas("스크립트 오류입니다. Line "+n, 
						"Script error in line "+n,
						"Error de script en la línea "+n ));
	}
	
	@ExceptionHandler({NoSuchMethodException.class})
	public BaseResponseVo noMethodException(Exception e)
	{
		logger.error("No function", e);
		// Reports under the ScriptError code, so clients can tell a missing function from a script
		// error only by the message.
		return new BaseResponseVo(ScriptError, 
				new StringLinguas("없는 함수를 사용하려고 합니다", 
						"Can't find the function.",
						"No se puede encontrar la función." ));
	}
	
	@ExceptionHandler({IOException.class})
	public BaseResponseVo ioException(Exception e)
	{
		logger.error("I/O error", e);
		// Shares GeneralError with generalException, so only the message marks an I/O failure.
		return new BaseResponseVo(GeneralError, 
				new StringLinguas("입출력 오류가 발생했습니다.", 
						"Got an I/O error while reading resource.",
						"Obtuve un error de E/S al leer el recurso." ));
	}
	
	@ExceptionHandler({Exception.class})
	public BaseResponseVo generalException(Exception e)
	{
		logger.error("Unknown error", e);
		// Fallback for any exception not matched above, including unchecked runtime exceptions.
		return new BaseResponseVo(GeneralError, 
				new StringLinguas("요청하신 작업 처리중에 오류가 발생했습니다.", 
						"Encountered an error while working on your request.",
						"Se produjo un error al trabajar en su solicitud." ));
	}
}
