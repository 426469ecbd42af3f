/*
 * Callback contract for deleting a comment or deleting a super memo.
 */
package com.zalvavel.memo.ui.memodetail;

public interface CommentListener {
	public void deleteComment();
	public void deleteSuperMemo();
}
