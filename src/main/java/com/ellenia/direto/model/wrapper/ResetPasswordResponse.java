/*
 * Answer with no fields beyond the inherited status and message.
 */
package com.ellenia.direto.model.wrapper;

public class ResetPasswordResponse extends GenericResponse {
}
