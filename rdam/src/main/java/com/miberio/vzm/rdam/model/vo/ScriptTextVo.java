/*
 * Script text assembled from per-line rows, with routine-name accessors that alias script_line.
 */
package com.miberio.vzm.rdam.model.vo;

import java.util.List;

import lombok.Data;

@Data
public class ScriptTextVo  {

	protected String script;
	protected String script_line;



	/**
	 * 各行のscript_lineを改行で連結し、scriptに設定します。
	 */
	public void joinLines(List<ScriptTextVo> lines){

		StringBuilder buf = new StringBuilder();
		for (ScriptTextVo vo: lines) {
			// Every line gets a trailing newline, so lines "a" and "b" give "a\nb\n", and an empty
			// list gives an empty script.
			buf.append( vo.getScript_line()).append("\n");
		}
		script = buf.toString();
	};

	public String getRoutineName(){
		return script_line;
	}

	public void setRoutineName(String routineName){
		script_line = routineName;
	}

}
