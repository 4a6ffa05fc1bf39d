/*
 * Poll creation limits: maximum option name length and option count, plus the time limit choices
 * with one default.
 */
package com.alex.e.bean.global;

import com.alex.e.bean.bbs.PollOptions;

import java.util.List;

public class ThreadPollAdd {
    public int option_name_max_length;
    public int option_max_num;
    public PollOptions time_limit_default_option;
    public List<PollOptions> time_limit_options;
}
