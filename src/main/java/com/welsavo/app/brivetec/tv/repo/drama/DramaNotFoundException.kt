/*
 * Unchecked exception that always carries the fixed message "Drama not found."
 */
package com.welsavo.app.brivetec.tv.repo.drama

class DramaNotFoundException : RuntimeException("Drama not found.")
