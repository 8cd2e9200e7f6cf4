/*
 * Holds one page of query results together with its paging figures; paging sets the four counts
 * while setList sets the rows, so the two are filled by separate calls.
 */
package com.caldavio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName Pager
 * @Description 分页结果
 */
public class Pager<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pageIndex;

    private int pageSize;

    private int total;

    private int totalPage;

    private List<T> list;

    /**
     * Works out the page figures; a total of 0 gives 0 pages.
     */
    public void paging(int pageIndex, int pageSize, int total) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.total = total;
        // Rounds up: total 25 with pageSize 10 gives (25 + 9) / 10 = 3 pages, total 20 gives 2; a
        // pageSize of zero or less yields 0 instead of dividing by zero.
        this.totalPage = pageSize > 0 ? (total + pageSize - 1) / pageSize : 0;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
