package com.normedex.lib.api.ccc.obj;

import java.io.Serializable;

/** The result of CCCService.GetLineupLite. */
public class GetLineUpDTO implements Serializable {
    private LineUpDTO data = new LineUpDTO();

    public LineUpDTO getData() { return data; }
    public void setData(LineUpDTO data) { this.data = data; }
}
