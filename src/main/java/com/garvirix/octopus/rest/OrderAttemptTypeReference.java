package com.garvirix.octopus.rest;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * Jackson type token for OrderAttempt, keeping the RestClient supplied when it is built.
 */
class OrderAttemptTypeReference extends TypeReference<OrderAttempt>{
    final RestClient restClient;

    OrderAttemptTypeReference(RestClient restClient) {
        this.restClient = restClient;
    }
}
