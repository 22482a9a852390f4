/*
 * Holds either a single script line or a whole script built from many lines.
 */
package com.miberio.vzm.rdap.model.vo;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ScriptTextVo {
	protected String script;
	protected String script_line;

	public void joinLines(List<ScriptTextVo> lines) {
		StringBuilder buf = new StringBuilder();
		for (ScriptTextVo vo : lines) {
			// Each line gets a trailing newline, so lines a, b give "a\nb\n"; a null line appends
			// the text "null".
			buf.append(vo.getScript_line()).append("\n");
		}
		this.script = buf.toString();
	}

	/**
	 * Reads the same field as script_line.
	 */
	public String getRoutineName() {
		return script_line;
	}

	public void setRoutineName(String routineName) {
		this.script_line = routineName;
	}

}
