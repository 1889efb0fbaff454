package com.garvirix.octopus.rest;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * Jackson type token for LoginAttempt, keeping the RestClient supplied when it is built.
 */
class LoginAttemptTypeReference extends TypeReference<LoginAttempt>{
    final RestClient restClient;

    LoginAttemptTypeReference(RestClient restClient) {
        this.restClient = restClient;
    }
}
