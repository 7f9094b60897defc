/*
 * Table-annotated message record; every field is a string except isRead, an int.
 */
package com.ralbenor.waiter.data;

import abs.sqlite.Table;

@Table
class AbsMessage {
    public String id;
    public String lineType;
    public String linkContent;
    public String title;
    public String des;
    public String datetime;
    public String type;
    public int isRead;
}
