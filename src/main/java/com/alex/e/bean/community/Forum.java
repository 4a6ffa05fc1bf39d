/*
 * Holds a section's fid and name, along with the ThreadForum entries under it.
 */
package com.alex.e.bean.community;

import java.util.List;

public class Forum {
    public String fid;
    public String name;
    public List<ThreadForum> forum;
}
